// Stand-in for JVerification's JVerificationInterface: one-key sign-in with the line's own number.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

// Results are posted on the main looper, as the real SDK answers asynchronously.
public class JVerificationInterface {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean debugMode;
    private static boolean initSuccess;
    private static String preLoginNumber;
    private static JVerifyUIConfig uiConfig;
    // The listener of the auth page that is open and has not answered yet.
    private static VerifyListener pageListener;

    private JVerificationInterface() {}

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static void init(Context context, RequestCallback<String> callback) {
        // This stub reports success at once with code 8000 and makes no network call, unlike the
        // real SDK, whose init can fail.
        initSuccess = true;
        log("init");
        if (callback != null) {
            MAIN.post(() -> callback.onResult(8000, "init success"));
        }
    }

    public static boolean isInitSuccess() { return initSuccess; }

    public static boolean checkVerifyEnable(Context context) { return lineNumber(context) != null; }

    public static void clearPreLoginCache() { preLoginNumber = null; }

    public static void preLogin(Context context, int timeoutMs, PreLoginListener listener) {
        preLoginNumber = lineNumber(context);
        boolean found = preLoginNumber != null;
        MAIN.post(() -> listener.onResult(found ? 7000 : 7001,
                found ? "preLogin success" : "no local number available"));
    }

    /**
     * Unlike the real SDK, no sign-in activity is opened. The number comes from TelephonyManager,
     * and the settings' autoFinish and timeout are ignored; only the page event listener is used.
     */
    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        String number = preLoginNumber != null ? preLoginNumber : lineNumber(context);
        String operator = operatorOf(context);
        AuthPageEventListener eventListener = settings != null ? settings.getAuthPageEventListener() : null;
        if (eventListener != null) {
            MAIN.post(() -> eventListener.onEvent(1, "auth page shown"));
        }
        pageListener = listener;
        MAIN.post(() -> {
            if (pageListener != listener) {
                return;
            }
            pageListener = null;
            if (number != null) {
                log("loginAuth 6000 operator=" + operator);
                // The token is "jv." + the number's UTF-8 bytes in URL-safe Base64 without padding
                // ("13800000000" -> "jv.MTM4MDAwMDAwMDA"); the app's API server decodes it.
                listener.onResult(6000, "jv." + Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(number.getBytes(StandardCharsets.UTF_8)), operator);
            } else {
                log("loginAuth 6001");
                listener.onResult(6001, "fetch token failed: no local number", "");
            }
        });
    }

    // Closing a page that has not answered cancels it with 6002, as the user's own close does.
    public static void dismissLoginAuthActivity() {
        VerifyListener listener = pageListener;
        pageListener = null;
        if (listener != null) {
            MAIN.post(() -> listener.onResult(6002, "auth page closed", ""));
        }
    }

    public static void dismissLoginAuthActivity(boolean needCallback, RequestCallback<String> callback) {
        dismissLoginAuthActivity();
        if (needCallback && callback != null) {
            MAIN.post(() -> callback.onResult(0, "dismiss"));
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) { uiConfig = config; }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private static String lineNumber(Context context) {
        TelephonyManager tm = telephony(context);
        try {
            String number = tm != null ? tm.getLine1Number() : null;
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String operatorOf(Context context) {
        TelephonyManager tm = telephony(context);
        String code = tm != null ? tm.getSimOperator() : null;
        switch (code != null ? code : "") {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CM";
            case "46001": case "46006": case "46009":
                return "CU";
            case "46003": case "46005": case "46011":
                return "CT";
            default:
                return "";
        }
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d("JVerificationInterface", message);
        }
    }
}
