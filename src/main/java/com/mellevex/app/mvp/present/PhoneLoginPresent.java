/*
 * Sends an SMS code, then logs in or binds a phone through the login endpoint. Neither step passes
 * an error handler.
 */
package com.mellevex.app.mvp.present;

import android.content.Context;

import com.mellevex.app.mvp.view.PhoneLoginView;

import java.util.Map;

public class PhoneLoginPresent extends ApiPresent<PhoneLoginView> {

    public void setSendMsg(Context context, Map<String, String> map) {
        request(api.sendMessage(map), data -> getView().sendMessageSuccess(), null);
    }

    /**
     * 验证码登录（smsLogin）或微信绑定手机号（bindMobile），由 map 中的 Action 决定
     */
    public void login(Context context, Map<String, String> map) {
        request(api.login(map), data -> getView().loginSuccess(data), null);
    }
}
