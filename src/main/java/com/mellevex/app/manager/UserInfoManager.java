/*
 * Lazy singleton that keeps the logged-in member in SpUtils storage. Every getter re-reads and
 * re-parses the stored JSON, so no in-memory copy exists to go stale. Login state comes from a
 * non-empty member id. Saving and logging out both end with setAlias, so the push alias follows
 * each change of stored account.
 */
package com.mellevex.app.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mellevex.app.bean.UserInfo;
import com.mellevex.app.jpush.TagAliasOperatorHelper;
import com.raldevan.base.app.utils.SpUtils;

/**
 * 登录会员的本地保存：会员信息存为 JSON，手机号另存于 member_mobile（推送别名与留电话都读它）
 */
public class UserInfoManager {
    private static final String KEY_USER = "user_info";
    private static final String KEY_MOBILE = "member_mobile";
    private static UserInfoManager instance;

    /**
     * synchronized keeps the lazy creation to one instance even when several threads call this at
     * once.
     */
    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    private UserInfo getUserInfo() {
        String json = SpUtils.getInstance().getStringValue(KEY_USER, "");
        // Missing or empty JSON means no member. Every caller treats the null as logged out and
        // falls back to "" or 0.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * 保存登录的会员并绑定推送别名
     */
    public void saveUsInfo(UserInfo userInfo) {
        SpUtils.getInstance().setValue(KEY_USER, new Gson().toJson(userInfo));
        // The mobile is stored twice, inside the JSON and under its own key. getPhone reads only
        // this key, so both must be written together.
        SpUtils.getInstance().setValue(KEY_MOBILE, userInfo.getMember_mobile());
        TagAliasOperatorHelper.getInstance().setAlias();
    }

    /**
     * 退出登录：清除会员与手机号，推送别名随之删除
     */
    public void loginOut() {
        SpUtils.getInstance().remove(KEY_USER);
        SpUtils.getInstance().remove(KEY_MOBILE);
        TagAliasOperatorHelper.getInstance().setAlias();
    }

    public boolean isLogin() {
        // A stored member whose member_id is null or empty also counts as logged out.
        return !TextUtils.isEmpty(getMemberId());
    }

    public String getMemberId() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? "" : userInfo.getMember_id();
    }

    public String getPhone() {
        return SpUtils.getInstance().getStringValue(KEY_MOBILE, "");
    }

    public String getCompany() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? "" : userInfo.getMember_company();
    }

    public int getMonitorPatentNum() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? 0 : userInfo.getMonitor_num();
    }

    /**
     * Does nothing when logged out. Otherwise it rewrites the whole JSON: for example, a stored
     * count of 2 set to 3 changes only monitor_num and leaves the other fields as they were.
     */
    public void setMonitorPatentNum(int num) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setMonitor_num(num);
            SpUtils.getInstance().setValue(KEY_USER, new Gson().toJson(userInfo));
        }
    }
}
