/*
 * Profile tab that shows either login prompts or the member's phone and company, read fresh from
 * UserInfoManager on each refresh. Clicks route by view id. More services and about open for
 * anyone. Every other item sends an anonymous user to one-key login, and sends a logged-in user to
 * the matching screen or logs them out. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroyView, refreshing on login, logout and profile-edit events so the header
 * stays in step with storage.
 */
package com.mellevex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mellevex.app.R;
import com.mellevex.app.activities.AboutActivity;
import com.mellevex.app.activities.EditCompanyActivity;
import com.mellevex.app.activities.EditPhoneActivity;
import com.mellevex.app.activities.MessageCenterActivity;
import com.mellevex.app.activities.ModifyPassWordActivity;
import com.mellevex.app.activities.MoreServiceActivity;
import com.mellevex.app.activities.PatentMonitorActivity;
import com.mellevex.app.jverification.JVerificationManager;
import com.mellevex.app.manager.UserInfoManager;
import com.raldevan.base.app.events.EditUserInfoEvent;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.utils.IntentUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的：登录入口或会员手机号与公司，消息中心、智能监测（需登录）、更多服务、账号设置、关于我们、退出登录
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView; refresh() writes to them, so it must not run before the layout is
     * inflated.
     */
    private TextView phoneTv, companyTv;
    private View accountLayout;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        phoneTv = view.findViewById(R.id.my_phone);
        companyTv = view.findViewById(R.id.my_company);
        accountLayout = view.findViewById(R.id.my_account_layout);
        // The phone text doubles as the login entry: when logged out, tapping it reaches the
        // one-key login branch.
        for (int id : new int[]{R.id.my_phone, R.id.my_message, R.id.my_monitor, R.id.my_more_service, R.id.my_edit_phone,
                R.id.my_edit_company, R.id.my_modify_pwd, R.id.my_about, R.id.my_logout}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Sets the first state from storage; later changes arrive through the subscribed events.
        refresh();
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so this pairing must hold across view recreation.
        EventBus.getDefault().register(this);
        return view;
    }

    private void refresh() {
        boolean login = UserInfoManager.getInstance().isLogin();
        phoneTv.setText(login ? UserInfoManager.getInstance().getPhone() : "登录/注册");
        companyTv.setText(login ? UserInfoManager.getInstance().getCompany() : "登录后享受更多服务");
        accountLayout.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Order matters. The two public items are checked before the login test, so they work
        // without an account, and every branch after it can assume a logged-in member. A logged-in
        // tap on the phone row matches no branch and does nothing.
        boolean login = UserInfoManager.getInstance().isLogin();
        if (id == R.id.my_more_service) {
            IntentUtil.startActivity(getActivity(), MoreServiceActivity.class);
        } else if (id == R.id.my_about) {
            IntentUtil.startActivity(getActivity(), AboutActivity.class);
        } else if (!login) {
            // Each login-gated item starts one-key login here, passing this fragment and an empty
            // bundle.
            JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), this, new Bundle());
        } else if (id == R.id.my_message) {
            IntentUtil.startActivity(getActivity(), MessageCenterActivity.class);
        } else if (id == R.id.my_monitor) {
            IntentUtil.startActivity(getActivity(), PatentMonitorActivity.class);
        } else if (id == R.id.my_edit_phone) {
            IntentUtil.startActivity(getActivity(), EditPhoneActivity.class);
        } else if (id == R.id.my_edit_company) {
            IntentUtil.startActivity(getActivity(), EditCompanyActivity.class);
        } else if (id == R.id.my_modify_pwd) {
            IntentUtil.startActivity(getActivity(), ModifyPassWordActivity.class);
        } else if (id == R.id.my_logout) {
            // Storage is cleared before LoginOut is posted. Subscribers, including this fragment's
            // loginOut, therefore see isLogin() as false when they refresh.
            UserInfoManager.getInstance().loginOut();
            EventBus.getDefault().post(new LoginOut());
        }
    }

    /**
     * The three handlers ignore the event payload and just re-read storage through refresh().
     */
    @Subscribe
    public void loginSuccess(LoginSuccess event) {
        refresh();
    }

    @Subscribe
    public void loginOut(LoginOut event) {
        refresh();
    }

    @Subscribe
    public void editUserInfo(EditUserInfoEvent event) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the views are released keeps events from calling refresh() on a
        // destroyed view hierarchy.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
