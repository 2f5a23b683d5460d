/*
 * Fragment base that creates and attaches the presenter in onCreate and detaches it in onDestroy.
 * onCreateView inflates the layout only on the first call and caches it in rootView, so initView
 * and getNetData run once per fragment instance.
 */
package com.raldevan.base.app.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * MVP 的 Fragment 基类：布局只创建一次，创建后 initView 再 getNetData
 */
public abstract class MvpFragment<V, P extends BasePresent<V>> extends Fragment {
    private P present;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public abstract P createPresent();

    public abstract void getNetData();

    public P getPresent() {
        return present;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        present = createPresent();
        present.attachView((V) this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is recreated, for example on return from the back stack, the cached view
        // is returned as is, with no new initView call and no new data load.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
            getNetData();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        present.detachView();
        super.onDestroy();
    }
}
