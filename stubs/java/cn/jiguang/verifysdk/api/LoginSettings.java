// Stand-in for JVerification's LoginSettings: options of one loginAuth call.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    private boolean autoFinish = true;
    private int timeout;
    private AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) { this.autoFinish = autoFinish; }

    /**
     * This value is stored only; unlike the real SDK, nothing here ever times out.
     */
    public void setTimeout(int timeout) { this.timeout = timeout; }

    public void setAuthPageEventListener(AuthPageEventListener listener) { authPageEventListener = listener; }

    public AuthPageEventListener getAuthPageEventListener() { return authPageEventListener; }
}
