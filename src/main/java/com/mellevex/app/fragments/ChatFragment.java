/*
 * Consulting tab that lets a user leave a phone number. Tapping the button opens a bottom-sheet
 * dialog, and the number it returns goes to the presenter's inherited leavePhone request together
 * with fixed form fields.
 */
package com.mellevex.app.fragments;

import android.view.View;

import com.mellevex.app.R;
import com.mellevex.app.mvp.present.ServiceBuyPresent;
import com.mellevex.app.mvp.view.ServiceBuyView;
import com.mellevex.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.mvp.MvpFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 咨询：留下手机号，由专利顾问免费解答（与首页的免费咨询相同的留电话请求）
 */
public class ChatFragment extends MvpFragment<ServiceBuyView, ServiceBuyPresent> implements ServiceBuyView {

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.chat_consult).setOnClickListener(v ->
                new MyBottomSheetDialog().consultingDialog(getActivity(), 1, telephone -> {
                    // Every field except mobile is a constant. Action=leavePhone sends this
                    // through ApiPresent's shared submit path, which shows the success toast.
                    Map<String, String> map = new HashMap<>();
                    map.put("Action", "leavePhone");
                    map.put("visit_type", "7");
                    map.put("mobile", telephone);
                    map.put("info_type", "5.00");
                    map.put("need", " 云帆专利申请APP，用户查询能否申请专利！");
                    getPresent().leavePhone(getActivity(), map);
                }));
    }

    @Override
    public ServiceBuyPresent createPresent() {
        return new ServiceBuyPresent();
    }

    /**
     * Nothing loads on entry; this screen only sends data when the user submits a number.
     */
    @Override
    public void getNetData() {
    }
}
