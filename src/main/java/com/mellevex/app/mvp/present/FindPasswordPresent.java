/*
 * Covers password recovery in three requests: send the SMS code, check it, then reset. Only the
 * SMS step passes an error handler to the view.
 */
package com.mellevex.app.mvp.present;

import android.content.Context;

import com.mellevex.app.mvp.view.FindPasswordView;

import java.util.Map;

public class FindPasswordPresent extends ApiPresent<FindPasswordView> {

    public void setSendMsg(Context context, Map<String, String> map) {
        request(api.sendMessage(map), data -> getView().sendMessageSuccess(data), msg -> getView().sendFailed(msg));
    }

    public void checkResetCode(Context context, Map<String, String> map) {
        request(api.submit(map), data -> getView().checkResetCodeSuccess(), null);
    }

    public void resetPassword(Context context, Map<String, String> map) {
        request(api.submit(map), data -> getView().changePasswordSuccess(), null);
    }
}
