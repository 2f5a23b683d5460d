// Stand-in for JVerification's AuthPageEventListener: sign-in page events (1 = page shown).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
