/*
 * Switches which fragment of a fixed list is visible in one container. A fragment is added on its
 * first selection and is only hidden and shown after that, so each keeps its state while off
 * screen. currentIndex records the fragment on show. The constructor selects index 0 before any
 * listener can be set, so that first selection is never reported.
 */
package com.mellevex.app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 底部 tab 切换 Fragment：切换时隐藏当前的、显示（首次为添加）目标的，创建后显示第 0 个
 */
public class FragmentTabAdapter {
    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    /**
     * -1 means nothing is shown yet, so the first switch has nothing to hide.
     */
    private int currentIndex = -1;
    private OnTabChangeListener onTabChangeListener;

    public interface OnTabChangeListener {
        void OnTabChanged(int index);
    }

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        setCurrentFragment(0);
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public void setCurrentFragment(int index) {
        // Out-of-range indexes, including any index on an empty list, are ignored and the listener
        // is not told.
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        if (index != currentIndex) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            if (currentIndex >= 0) {
                ft.hide(fragments.get(currentIndex));
            }
            Fragment target = fragments.get(index);
            if (target.isAdded()) {
                ft.show(target);
            } else {
                ft.add(containerId, target);
            }
            // Unlike commit(), this does not throw when the activity state is already saved.
            ft.commitAllowingStateLoss();
            currentIndex = index;
        }
        // The listener fires even when the index was already current.
        if (onTabChangeListener != null) {
            onTabChangeListener.OnTabChanged(index);
        }
    }
}
