/*
 * Shows the signed-in member's messages in a pull-to-refresh list that loads 20 at a time. A
 * refresh or the first load (getNetData) asks the presenter for page 1, and scrolling near the end
 * asks for the next page. The presenter answers through myMessage or myMessageFailed, which update
 * the adapter, the paging state, the footer and the empty view. After each successful refresh,
 * every message is marked read, and success is broadcast as a ReadMsgEvent on EventBus. Tapping a
 * patent message opens its detail page.
 */
package com.mellevex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevex.app.R;
import com.mellevex.app.adapters.MessageCenterAdapter;
import com.mellevex.app.bean.MessageBean;
import com.mellevex.app.bean.MessageResult;
import com.mellevex.app.manager.UserInfoManager;
import com.mellevex.app.mvp.present.MessageCenterPresent;
import com.mellevex.app.mvp.view.MessageCenterView;
import com.mellevex.app.view.CustomLoadMoreView;
import com.mellevex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.ReadMsgEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class MessageCenterActivity extends MvpActivity<MessageCenterView, MessageCenterPresent> implements MessageCenterView {
    private RecyclerView mRecyclerView;
    private MessageCenterAdapter mAdapter;
    /**
     * Sent as "current" in the next list request. It is reset to 1 on refresh and advanced by one
     * after each response that carries a list.
     */
    private int mNextRequestPage = 1;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Guards load-more. It is cleared before a page request so repeated load-more triggers can't
     * send a second request. It is set again only when a full page of 20 arrives or the request
     * fails.
     */
    private boolean hasMore = true;
    private ImageView back_top_iv;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mRecyclerView = findViewById(R.id.top_recycler);
        initAdapter();
        back_top_iv = findViewById(R.id.back_top_iv);
        // The button is shown or hidden by the scroll listener below, and jumps straight to the
        // first row.
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    private void initAdapter() {
        // Pulling down always restarts paging from page 1 and replaces the list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mAdapter = new MessageCenterAdapter(MessageCenterActivity.this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                MyLog.d("=======onLoadMoreRequested==");
                // If the last page came back short, there is nothing more to fetch, so the adapter
                // is told the list has ended instead.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setPreLoadNumber(5);
        // Starts with a hidden footer. It becomes visible only when a response shows the end of
        // the data.
        addFootView(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);

                if (firstVisibleItem != null) {
                    // The scroll offset is estimated as if every row had the height of the first
                    // visible row. Example: row 3, 100 px high, top at -20, gives 300 + 20 = 320,
                    // so the button shows. Row 0 with top 0 gives 0, so it hides.
                    int itemHeight = firstVisibleItem.getHeight();
                    int itemTop = itemHeight * firstVisibleItemPosition;
                    int scrollY = itemTop - firstVisibleItem.getTop();
                    // show the back-to-top button once the list is scrolled away from the top
                    if (scrollY != 0) {
                        back_top_iv.setVisibility(View.VISIBLE);
                    } else {
                        back_top_iv.setVisibility(View.GONE);
                    }
                }

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list. Message types other than patent
                // and trademark are ignored.
                MessageBean messageBean = mAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                if (TextUtils.equals(messageBean.getMonitorType(), "trademark")) {
                    // trademark messages open no detail page
                } else if (TextUtils.equals(messageBean.getMonitorType(), "patent")) {
                    bundle.putString("key_id", messageBean.getMonitorPk());
                    IntentUtil.startActivity(MessageCenterActivity.this, PatentDetailActivity.class, bundle);
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_message_center;
    }


    @Override
    public void getNetData() {
        showDialog(this);
        loadData(true);
    }

    /**
     * Builds a request for one page of 20. A refresh resets to page 1 and disables load-more so a
     * scroll can't fire a page request while the refresh is in flight. myMessage turns it back on.
     */
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            mNextRequestPage = 1;
            mAdapter.setEnableLoadMore(false);
        }
        HashMap<String, String> paramMap = new HashMap<>();
        // Must match the 20 that myMessage compares against to decide whether more pages exist.
        paramMap.put("size", "20");
        paramMap.put("current", "" + mNextRequestPage);
        String memberId = UserInfoManager.getInstance().getMemberId();
        paramMap.put("userId", memberId);
        paramMap.put("memberId", "" + memberId);
        getPresent().myMessage(this, paramMap, isRefresh);
    }

    /**
     * 批量将消息设置为已读
     */
    private void batchSetMsgRead() {
        // Called only after a successful refresh, so messages are marked read once the first page
        // has been fetched again.
        HashMap<String, String> paramMap = new HashMap<>();
        String memberId = UserInfoManager.getInstance().getMemberId();
        paramMap.put("userId", memberId);
        paramMap.put("memberId", "" + memberId);
        getPresent().batchSetMsgRead(this, paramMap);
    }

    @Override
    public MessageCenterPresent createPresent() {
        return new MessageCenterPresent();
    }

    @Override
    public void myMessage(MessageResult bean, boolean isRefresh) {
        dismissDialog();
        if (isRefresh) {
            batchSetMsgRead();
        }
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // A missing result is treated as the end of the data: no more paging, footer shown.
        if (bean == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
            setEmptyView();
            return;
        }
        List<MessageBean> data = bean.getList();
        // A result without a list also ends paging. On refresh, the old rows are cleared so stale
        // messages don't stay on screen.
        if (data == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            addFootView(true);
            if (isRefresh) {
                mAdapter.setNewData(new ArrayList<>());
            }
            setEmptyView();
            return;
        }
        // A short page means the last one. Example: 20 rows keeps paging open and moves to the
        // next page, while 13 rows ends it and shows the footer.
        if (data.size() < 20) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
        } else {
            hasMore = true;
            addFootView(false);
            mAdapter.loadMoreComplete();
        }
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
        // Advanced only here, so a failed or empty response retries the same page.
        mNextRequestPage++;
        if (isRefresh) {
            // After a refresh, the view returns to the top of the new first page.
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        setEmptyView();
    }

    @Override
    public void myMessageFailed() {
        dismissDialog();
        smartRefreshLayout.finishRefresh();
        // Re-allows load-more so the user can retry the same page after a failure.
        hasMore = true;
        mAdapter.loadMoreFail();
        ToastUtil.toastShort("网络开小差了，请稍后再试");
        setEmptyView();
    }

    @Override
    public void batchSetMsgReadSuccess() {
        // Other screens subscribed on EventBus learn that the messages are now read.
        EventBus.getDefault().post(new ReadMsgEvent());
    }

    private void addFootView(boolean isShow) {
        // A new footer is inflated on each call, and existing footers are removed first, so at
        // most one footer is attached.
        View footerView = LayoutInflater.from(this).inflate(R.layout.recyclerview_footer_view, null);
        if (mAdapter != null) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(footerView);
        }
        if (isShow) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置空页面
     */
    private void setEmptyView() {
        // The empty placeholder is attached only when the adapter holds no rows.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
            mAdapter.setEmptyView(emptyView);
        }
    }


}
