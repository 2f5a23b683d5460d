/*
 * Sends the SMS code, then submits a phone or password change. Each step reports success, or
 * failure with the server's message.
 */
package com.mellevex.app.mvp.present;

import android.content.Context;

import com.mellevex.app.mvp.view.EditPhoneView;

import java.util.Map;

public class EditPhonePresent extends ApiPresent<EditPhoneView> {

    public void setSendMsg(Context context, Map<String, String> map) {
        request(api.sendMessage(map), data -> getView().sendMessageSuccess(), msg -> getView().sendMessageFailed(msg));
    }

    /**
     * 提交 map 中 Action 指定的操作（changeMobile 或 changePassword）
     */
    public void changeMobile(Context context, Map<String, String> map) {
        request(api.submit(map), data -> getView().success(), msg -> getView().failed(msg));
    }
}
