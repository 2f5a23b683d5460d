/*
 * Loads message pages and marks messages read in bulk.
 */
package com.mellevex.app.mvp.present;

import android.content.Context;

import com.mellevex.app.mvp.view.MessageCenterView;

import java.util.Map;

public class MessageCenterPresent extends ApiPresent<MessageCenterView> {

    public void myMessage(Context context, Map<String, String> map, boolean isRefresh) {
        // isRefresh is echoed back so the view can replace or append the page. Failure carries no
        // message.
        request(api.myMessage(map), data -> getView().myMessage(data, isRefresh), msg -> getView().myMessageFailed());
    }

    public void batchSetMsgRead(Context context, Map<String, String> map) {
        request(api.batchSetMsgRead(map), data -> getView().batchSetMsgReadSuccess(), null);
    }
}
