/*
 * Immutable event carrying the index of the bottom tab to switch to.
 */
package com.raldevan.base.app.events;

/**
 * 切换首页底部 tab
 */
public class ChangeBottomTabEvent {
    private final int index;

    public ChangeBottomTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
