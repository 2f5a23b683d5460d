// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Rows: header, items (or the empty view when there are none), footers, load-more item.
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x10000111;
    private static final int LOADING_VIEW = 0x10000222;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;

    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    /**
     * This field stays null until setLoadMoreView is called, and loadMoreCount is 0 until then, so
     * no load-more row appears. The real 2.x adapter starts with a default SimpleLoadMoreView.
     */
    private LoadMoreView loadMoreView;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled;
    private int preLoadNumber = 1;
    private OnItemClickListener onItemClickListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data != null ? data : new ArrayList<T>();
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    public List<T> getData() { return data; }

    public void setNewData(List<T> newData) {
        data = newData != null ? newData : new ArrayList<T>();
        if (loadMoreListener != null) {
            loadMoreEnabled = true;
        }
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int oldSize = data.size();
        data.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(count(headerLayout) + oldSize, newData.size());
        }
    }

    /**
     * This removes every header before adding the new one. The real setHeaderView replaces only
     * the header at index 0 and keeps any others.
     */
    public void setHeaderView(View header) {
        headerLayout = addTo(headerLayout, header, true);
    }

    public void addFooterView(View footer) {
        footerLayout = addTo(footerLayout, footer, false);
    }

    public void removeAllFooterView() {
        if (count(footerLayout) > 0) {
            footerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private LinearLayout addTo(LinearLayout layout, View view, boolean replace) {
        if (layout == null) {
            layout = new LinearLayout(view.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (replace) {
            layout.removeAllViews();
        }
        layout.addView(view);
        notifyDataSetChanged();
        return layout;
    }

    public void setLoadMoreView(LoadMoreView view) { loadMoreView = view; }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        int oldCount = loadMoreCount();
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        enableLoadMore(oldCount, true);
    }

    public void setEnableLoadMore(boolean enable) { enableLoadMore(loadMoreCount(), enable); }

    public void setPreLoadNumber(int preLoadNumber) { this.preLoadNumber = preLoadNumber; }

    public void loadMoreComplete() { changeLoadMoreStatus(LoadMoreView.STATUS_DEFAULT); }

    public void loadMoreEnd() { changeLoadMoreStatus(LoadMoreView.STATUS_END); }

    public void loadMoreFail() { changeLoadMoreStatus(LoadMoreView.STATUS_FAIL); }

    // Back on after layout only if the items overflow the page.
    public void disableLoadMoreIfNotFullPage() {
        if (recyclerView == null) {
            return;
        }
        setEnableLoadMore(false);
        RecyclerView rv = recyclerView;
        rv.post(() -> {
            if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                int count = getItemCount();
                if (count > 0 && (manager.findFirstCompletelyVisibleItemPosition() != 0
                        || manager.findLastCompletelyVisibleItemPosition() != count - 1)) {
                    setEnableLoadMore(true);
                }
            }
        });
    }

    private int loadMoreCount() {
        return loadMoreListener != null && loadMoreEnabled && loadMoreView != null && !data.isEmpty() ? 1 : 0;
    }

    private void enableLoadMore(int oldCount, boolean enable) {
        loadMoreEnabled = enable;
        int newCount = loadMoreCount();
        if (oldCount > newCount) {
            notifyItemRemoved(getItemCount());
        } else if (oldCount < newCount) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    private void changeLoadMoreStatus(int status) {
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreStatus(status);
            if (loadMoreCount() > 0) {
                notifyItemChanged(getItemCount() - 1);
            }
        }
    }

    // Posted, so the listener never runs during layout.
    private void requestLoadMore() {
        if (loadMoreCount() == 0 || loadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (recyclerView != null) {
            recyclerView.post(loadMoreListener::onLoadMoreRequested);
        } else {
            loadMoreListener.onLoadMoreRequested();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) { onItemClickListener = listener; }

    private static int count(ViewGroup layout) {
        return layout != null && layout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showingEmpty() {
        return data.isEmpty() && count(emptyLayout) > 0;
    }

    @Override
    public int getItemCount() {
        int rows = showingEmpty() ? 1 : data.size() + loadMoreCount();
        return count(headerLayout) + rows + count(footerLayout);
    }

    @Override
    public int getItemViewType(int position) {
        int rest = position - count(headerLayout);
        if (rest < 0) {
            return HEADER_VIEW;
        }
        if (showingEmpty()) {
            return rest == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (rest < data.size()) {
            return ITEM_VIEW;
        }
        return rest - data.size() < count(footerLayout) ? FOOTER_VIEW : LOADING_VIEW;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            ViewGroup layout = viewType == HEADER_VIEW ? headerLayout
                    : viewType == FOOTER_VIEW ? footerLayout : emptyLayout;
            if (layout.getParent() instanceof ViewGroup) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            return (K) new BaseViewHolder(layout);
        }
        boolean loading = viewType == LOADING_VIEW;
        View view = LayoutInflater.from(mContext)
                .inflate(loading ? loadMoreView.getLayoutId() : layoutResId, parent, false);
        K holder = loading ? (K) new BaseViewHolder(view) : createBaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (!loading) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, v, position - count(headerLayout));
                }
            } else if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                notifyItemChanged(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            requestLoadMore();
            loadMoreView.convert(holder);
        } else if (viewType == ITEM_VIEW) {
            int dataPosition = position - count(headerLayout);
            convert(holder, data.get(dataPosition));
            if (dataPosition >= data.size() - preLoadNumber) {
                requestLoadMore();
            }
        }
    }
}
