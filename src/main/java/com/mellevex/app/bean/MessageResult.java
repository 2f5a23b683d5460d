/*
 * One page of messages together with a total count. Both fields are filled only by
 * deserialization.
 */
package com.mellevex.app.bean;

import java.util.List;

/**
 * 消息的一页
 */
public class MessageResult {
    private List<MessageBean> list;
    private int total;

    public List<MessageBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
