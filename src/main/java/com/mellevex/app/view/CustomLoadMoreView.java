/*
 * Supplies the load-more footer layout and the ids of its loading, failed and end views to the
 * adapter library's LoadMoreView, which toggles those child views as loading state changes.
 */
package com.mellevex.app.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.mellevex.app.R;

/**
 * 列表底部加载更多
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
