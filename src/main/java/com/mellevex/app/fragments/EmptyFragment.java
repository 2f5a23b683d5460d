/*
 * Tab-list placeholder that returns a bare View, so the list keeps one entry for each bottom
 * button.
 */
package com.mellevex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * 底部中间按钮（打开发明申请网页）在 tab 列表中的占位
 */
public class EmptyFragment extends Fragment {

    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain View with no layout keeps the slot valid without inflating any resource.
        return new View(inflater.getContext());
    }
}
