/*
 * Immutable event naming the application number whose monitoring changed, together with the new
 * state value.
 */
package com.raldevan.base.app.events;

/**
 * 智能监测的专利发生变化，state：0 取消监测，1 加入监测
 */
public class MonitorPatentChangeEvent {
    private final String applicationNo;
    private final int state;

    public MonitorPatentChangeEvent(String applicationNo, int state) {
        this.applicationNo = applicationNo;
        this.state = state;
    }

    public String getApplicationNo() {
        return applicationNo;
    }
}
