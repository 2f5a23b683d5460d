/*
 * Callbacks for password and WeChat login; the WeChat callback also receives null on failure.
 */
package com.mellevex.app.mvp.view;

import com.mellevex.app.bean.UserInfo;

public interface AccountLoginView {
    void loginSuccess(UserInfo response);

    void loginFailed(String msg);

    void wechatLoginSuccess(UserInfo response, String wx_union_id);
}
