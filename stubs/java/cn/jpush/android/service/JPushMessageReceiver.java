// Stand-in for JPush's JPushMessageReceiver: turns the JPushInterface broadcast into callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This stub handles only the one action sent by the JPushInterface stub. The real receiver
        // also gets callbacks for registration, connection and custom messages.
        if (!JPushInterface.ACTION_RECEIVER_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(JPushInterface.EXTRA_TYPE);
        if (JPushInterface.TYPE_NOTIFICATION.equals(type)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_CONTENT);
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_EXTRAS);
            onNotifyMessageArrived(context, message);
            return;
        }
        Set<String> tags = new LinkedHashSet<>();
        String[] tagArray = intent.getStringArrayExtra(JPushInterface.EXTRA_TAGS);
        if (tagArray != null) {
            Collections.addAll(tags, tagArray);
        }
        JPushMessage message = new JPushMessage(
                intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0),
                intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0),
                intent.getStringExtra(JPushInterface.EXTRA_ALIAS),
                tags,
                intent.getStringExtra(JPushInterface.EXTRA_CHECK_TAG),
                intent.getBooleanExtra(JPushInterface.EXTRA_CHECK_TAG_STATE, false),
                intent.getStringExtra(JPushInterface.EXTRA_MOBILE_NUMBER));
        if (JPushInterface.TYPE_ALIAS.equals(type)) {
            onAliasOperatorResult(context, message);
        } else if (JPushInterface.TYPE_TAG.equals(type)) {
            onTagOperatorResult(context, message);
        } else if (JPushInterface.TYPE_CHECK_TAG.equals(type)) {
            onCheckTagOperatorResult(context, message);
        } else if (JPushInterface.TYPE_MOBILE_NUMBER.equals(type)) {
            onMobileNumberOperatorResult(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {}

    public void onTagOperatorResult(Context context, JPushMessage message) {}

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {}

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {}

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}
}
