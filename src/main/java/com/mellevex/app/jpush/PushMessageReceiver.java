/*
 * Receives JPush callbacks. The four tag, alias and mobile-number results go unchanged to the
 * TagAliasOperatorHelper singleton. An arriving notification posts a ReceiveMsgEvent on the
 * default EventBus so subscribers can react.
 */
package com.mellevex.app.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.raldevan.base.app.events.ReceiveMsgEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光推送回调：别名、标签操作结果交给 TagAliasOperatorHelper，收到通知时刷新未读消息数
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // The event carries no payload, so subscribers must fetch the unread count from the server
        // and not from the notification.
        EventBus.getDefault().post(new ReceiveMsgEvent());
    }
}
