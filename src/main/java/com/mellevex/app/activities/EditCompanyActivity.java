/*
 * Lets the user change the company name on their member profile. A click on the save view
 * validates the text, builds a saveMemberInfo request map and hands it to UserInfoEditPresent. The
 * presenter's editUserInfoSuccess callback then stores the returned member, posts
 * EditUserInfoEvent and closes the screen.
 */
package com.mellevex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellevex.app.R;
import com.mellevex.app.bean.MemberInfo;
import com.mellevex.app.manager.UserInfoManager;
import com.mellevex.app.mvp.present.UserInfoEditPresent;
import com.mellevex.app.mvp.view.UserInfoEditView;
import com.raldevan.base.app.events.EditUserInfoEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EditCompanyActivity extends MvpActivity<UserInfoEditView, UserInfoEditPresent> implements UserInfoEditView, View.OnClickListener {

    private EditText companyEt;
    private TextView saveTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_company;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The company field is looked up by the et_phone id and the save view by tv_login, so both
        // ids must exist in activity_edit_company.
        companyEt = findViewById(R.id.et_phone);
        companyEt.requestFocus();
        saveTv = findViewById(R.id.tv_login);
        saveTv.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void getNetData() {

    }

    @Override
    public UserInfoEditPresent createPresent() {
        return new UserInfoEditPresent();
    }

    @Override
    public void onClick(View v) {
        if (saveTv == v) {
            editUserInfo();
        }
    }

    private void editUserInfo() {
        String name = companyEt.getText().toString();
        // Only empty text is rejected; the value is sent untrimmed.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastShort("请输入正确的公司名称");
            return;
        }
        //保存修改
        HashMap<String, String> map = new HashMap<>();
        map.put("member_company", name);
        map.put("Action", "saveMemberInfo");
        // member_id is read from the cached user in UserInfoManager, so this request relies on a
        // member already being stored there.
        map.put("member_id", UserInfoManager.getInstance().getMemberId());
        getPresent().editUserInfo(this, map);
    }

    @Override
    public void uploadAvatarSuccess(MemberInfo memberInfo) {

    }

    @Override
    public void editUserInfoSuccess(MemberInfo memberInfo) {
        // The cached member is replaced before the event is posted, so subscribers that re-read
        // UserInfoManager see the new company.
        UserInfoManager.getInstance().saveUsInfo(memberInfo.getMember());
        //刷新界面
        EventBus.getDefault().post(new EditUserInfoEvent());
        finish();
    }
}
