/*
 * Callbacks for each password recovery step; a successful SMS step returns member data.
 */
package com.mellevex.app.mvp.view;

import com.mellevex.app.bean.UserInfo;

public interface FindPasswordView {
    void sendFailed(String msg);

    void sendMessageSuccess(UserInfo info);

    void checkResetCodeSuccess();

    void changePasswordSuccess();
}
