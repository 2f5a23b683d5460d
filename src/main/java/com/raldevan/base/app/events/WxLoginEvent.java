/*
 * Immutable event carrying the openid and unionid that WXEntryActivity obtains from the code
 * exchange and posts on the default EventBus.
 */
package com.raldevan.base.app.events;

/**
 * 微信授权码换取到 openid / unionid
 */
public class WxLoginEvent {
    private final String openId;
    private final String unionid;

    public WxLoginEvent(String openId, String unionid) {
        this.openId = openId;
        this.unionid = unionid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionid() {
        return unionid;
    }
}
