/*
 * Callbacks for a sent SMS code and for a completed phone login.
 */
package com.mellevex.app.mvp.view;

import com.mellevex.app.bean.UserInfo;

public interface PhoneLoginView {
    void sendMessageSuccess();

    void loginSuccess(UserInfo response);
}
