/*
 * Lets the user find a patent by keyword and put it under monitoring. It reuses
 * LookOverAllPatentActivity's list, presenter and result handling. It adds a search box whose
 * query goes to searchPatent as a keyword, in place of searchType and searchText. A tapped result
 * is sent to addMonitor rather than opened. The tapped patent stays in selected until
 * addMonitorSuccess, which raises the stored monitored-patent count, broadcasts the change over
 * EventBus and closes the screen.
 */
package com.mellevex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellevex.app.R;
import com.mellevex.app.bean.HomeRecommend;
import com.mellevex.app.manager.UserInfoManager;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加监测专利：按申请号或专利名称查找，点击结果加入智能监测
 */
public class AddMonitorPatentActivity extends LookOverAllPatentActivity {
    private EditText keywordEt;
    /**
     * Set on each tap and read by addMonitorSuccess for the number it broadcasts; null until the
     * first tap.
     */
    private HomeRecommend selected;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Super must run first: it builds the list and adapter and routes item taps to
        // onPatentClick, which this class overrides.
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("添加监测专利");
        findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
        keywordEt = findViewById(R.id.et_keyword);
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
    }

    private void search() {
        String keyword = keywordEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.toastShort("请输入申请号或专利名称");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        // Results come back through the inherited searchSuccess, which fills the same list.
        getPresent().searchPatent(this, map);
    }

    @Override
    protected void onPatentClick(HomeRecommend patent) {
        selected = patent;
        List<String> ids = new ArrayList<>();
        ids.add(patent.getId());
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType", "patent");
        // A one-element list, because the body field takes a list of ids.
        params.put("ptOrTkIds", ids);
        String memberId = UserInfoManager.getInstance().getMemberId();
        // The same member id goes under both userId and memberId.
        params.put("userId", memberId);
        params.put("memberId", memberId);
        getPresent().addMonitor(this, params);
    }

    @Override
    public void addMonitorSuccess() {
        // The local count is raised by one before the NumChangeEvent tells listeners to reread it.
        UserInfoManager.getInstance().setMonitorPatentNum(UserInfoManager.getInstance().getMonitorPatentNum() + 1);
        EventBus.getDefault().post(new NumChangeEvent());
        EventBus.getDefault().post(new MonitorPatentChangeEvent(selected.getNo(), 1));
        ToastUtil.toastShort("已加入智能监测");
        finishActivity(this);
    }
}
