// Stand-in for JPush's JPushInterface.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

// Results reach the app's JPushMessageReceiver as a broadcast with action ACTION_RECEIVER_MESSAGE, sent
// to the app's own package; EXTRA_TYPE is one of the TYPE_* values, EXTRA_TAGS a String array,
// EXTRA_CHECK_TAG_STATE a boolean. A test playing the push server sends the same broadcast.
public class JPushInterface {
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_CHECK_TAG = "check_tag";
    public static final String EXTRA_CHECK_TAG_STATE = "check_tag_state";
    public static final String EXTRA_MOBILE_NUMBER = "mobile_number";
    public static final String EXTRA_NOTIFICATION_TITLE = "title";
    public static final String EXTRA_NOTIFICATION_CONTENT = "content";
    public static final String EXTRA_NOTIFICATION_EXTRAS = "extras";

    public static final String TYPE_ALIAS = "alias";
    public static final String TYPE_TAG = "tag";
    public static final String TYPE_CHECK_TAG = "check_tag";
    public static final String TYPE_MOBILE_NUMBER = "mobile_number";
    public static final String TYPE_NOTIFICATION = "notification";

    private static boolean debugMode;

    private JPushInterface() {}

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    /**
     * This stub only logs, while the real SDK starts its push service and registers the device
     * here.
     */
    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sendAliasResult(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        sendAliasResult(context, sequence, null);
    }

    private static void sendAliasResult(Context context, int sequence, String alias) {
        log("alias sequence=" + sequence + " alias=" + alias);
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Every alias call reports error code 0 with no server round trip, unlike the real SDK,
        // which can report failures.
        Intent intent = new Intent(ACTION_RECEIVER_MESSAGE)
                .setPackage(app.getPackageName())
                .putExtra(EXTRA_TYPE, TYPE_ALIAS)
                .putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ALIAS, alias)
                .putExtra(EXTRA_ERROR_CODE, 0);
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(intent));
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d("JPushInterface", message);
        }
    }
}
