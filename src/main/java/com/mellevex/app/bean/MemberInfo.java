/*
 * Holds the member the server returns after profile data is saved; only a getter reads it.
 */
package com.mellevex.app.bean;

/**
 * 保存会员资料后返回的会员
 */
public class MemberInfo {
    private UserInfo member;

    public UserInfo getMember() {
        return member;
    }
}
