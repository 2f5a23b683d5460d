/*
 * Logged-in member record that UserInfoManager saves as JSON. The underscore field names are the
 * JSON keys Gson matches by default. monitor_num is the only field with a setter.
 */
package com.mellevex.app.bean;

/**
 * 会员信息
 */
public class UserInfo {
    private String member_id;
    private String member_mobile;
    private String member_company;
    private int monitor_num;

    public String getMember_id() {
        return member_id;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public String getMember_company() {
        return member_company;
    }

    public int getMonitor_num() {
        return monitor_num;
    }

    public void setMonitor_num(int monitor_num) {
        this.monitor_num = monitor_num;
    }
}
