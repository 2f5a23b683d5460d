/*
 * Identifiers obtained from a WeChat authorization code. Both fields are read-only after
 * deserialization.
 */
package com.mellevex.app.bean;

/**
 * 微信授权码换取的用户标识
 */
public class WxAccessToken {
    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
