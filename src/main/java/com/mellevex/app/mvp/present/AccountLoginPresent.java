/*
 * Sends password and WeChat logins through the same login endpoint.
 */
package com.mellevex.app.mvp.present;

import android.content.Context;

import com.mellevex.app.mvp.view.AccountLoginView;

import java.util.Map;

public class AccountLoginPresent extends ApiPresent<AccountLoginView> {

    public void pwdLogin(Context context, Map<String, String> map) {
        request(api.login(map), data -> getView().loginSuccess(data), msg -> getView().loginFailed(msg));
    }

    public void wechatLogin(Context context, Map<String, String> map, String unionId) {
        // A failed WeChat login still calls wechatLoginSuccess with null data, so the view must
        // handle null as the failure case.
        request(api.login(map), data -> getView().wechatLoginSuccess(data, unionId),
                msg -> getView().wechatLoginSuccess(null, unionId));
    }
}
