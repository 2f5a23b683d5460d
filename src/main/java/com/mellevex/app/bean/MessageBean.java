/*
 * Read-only holder for one monitoring message as it arrives from the server. No setters are
 * declared, so every value comes from deserialization. monitorType and monitorPk together identify
 * the watched object the message refers to.
 */
package com.mellevex.app.bean;

/**
 * 监测消息；monitorType 为 patent 或 trademark，monitorPk 为被监测对象的 id
 */
public class MessageBean {
    private String id;
    private String title;
    private String content;
    private String createTime;
    private int readStatus;
    private String monitorType;
    private String monitorPk;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public String getMonitorPk() {
        return monitorPk;
    }
}
