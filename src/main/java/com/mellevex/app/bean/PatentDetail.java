/*
 * Read-only view of one patent's detail as returned by the detail request. Every field is a String
 * with only a getter, so the object is filled solely by deserialization. Nothing here parses
 * dates, numbers or status codes; callers get the server's text unchanged and must convert or
 * compare it themselves.
 */
package com.mellevex.app.bean;

/**
 * 专利详情；id 为当前会员对该专利的监测记录 id（未监测时为空），monitorStatus 为 1 表示已监测
 */
public class PatentDetail {
    /**
     * Kept apart from patentId because it belongs to the member's monitoring record. An empty
     * value therefore cannot stand in for the patent's own identity.
     */
    private String id;
    private String patentId;
    /**
     * Stored as text, so a monitored check must compare with the string "1" and not a number.
     */
    private String monitorStatus;
    private String imgUrl;
    private String mingcheng;
    private String anjianzhuangtai;
    private String shenqinghao;
    /**
     * Raw server text. No date parsing happens anywhere in this class, so the format is whatever
     * the server sends.
     */
    private String paymentDeadLine;
    private String famingren;
    private String sqrName;
    private String diyidailiren;
    private String dailijigoumingcheng;
    private String shenqingri;
    private String gonggaori;
    private String announcementNo;
    private String shouquangonggaori;
    private String mainClassNum;
    private String address;
    private String dizhiCurrent;
    private String zhaiyao;
    private String type;

    public String getId() {
        return id;
    }

    public String getPatentId() {
        return patentId;
    }

    public String getMonitorStatus() {
        return monitorStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public String getAnjianzhuangtai() {
        return anjianzhuangtai;
    }

    public String getShenqinghao() {
        return shenqinghao;
    }

    public String getPaymentDeadLine() {
        return paymentDeadLine;
    }

    public String getFamingren() {
        return famingren;
    }

    public String getSqrName() {
        return sqrName;
    }

    public String getDiyidailiren() {
        return diyidailiren;
    }

    public String getDailijigoumingcheng() {
        return dailijigoumingcheng;
    }

    public String getShenqingri() {
        return shenqingri;
    }

    public String getGonggaori() {
        return gonggaori;
    }

    public String getAnnouncementNo() {
        return announcementNo;
    }

    public String getShouquangonggaori() {
        return shouquangonggaori;
    }

    public String getMainClassNum() {
        return mainClassNum;
    }

    public String getAddress() {
        return address;
    }

    public String getDizhiCurrent() {
        return dizhiCurrent;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public String getType() {
        return type;
    }
}
