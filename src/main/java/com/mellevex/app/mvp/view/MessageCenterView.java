/*
 * Callbacks for a page of messages, a load failure and bulk read marking.
 */
package com.mellevex.app.mvp.view;

import com.mellevex.app.bean.MessageResult;

public interface MessageCenterView {
    void myMessage(MessageResult bean, boolean isRefresh);

    void myMessageFailed();

    void batchSetMsgReadSuccess();
}
