/*
 * Callbacks for sending the SMS code and for submitting the change.
 */
package com.mellevex.app.mvp.view;

public interface EditPhoneView {
    void failed(String msg);

    void sendMessageFailed(String msg);

    void sendMessageSuccess();

    void success();
}
