/*
 * Shows the mall as two tabs over one paginated list. select() marks the tab, clears the list and
 * reloads from page 1. loadData sends brandList or patentList with page and page_size to
 * MallPresent, and the reply returns through getBrandList or getPatentList. Each callback is
 * dropped unless its tab is still selected, so a late reply for the other tab never reaches the
 * list. showPage appends or replaces rows, advances mNextRequestPage and closes load-more when a
 * page comes back short.
 */
package com.mellevex.app.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellevex.app.R;
import com.mellevex.app.adapters.PatentListAdapter;
import com.mellevex.app.bean.HomeRecommend;
import com.mellevex.app.bean.HomeRecommendResult;
import com.mellevex.app.bean.MallDetailBean;
import com.mellevex.app.mvp.present.MallPresent;
import com.mellevex.app.mvp.view.MallView;
import com.mellevex.app.util.MallDetailJumpUtil;
import com.mellevex.app.view.CustomLoadMoreView;
import com.raldevan.base.app.mvp.MvpActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 商城：商标（selectIndex 0）与专利（selectIndex 1）分页列表，点击查看详情
 */
public class MallActivity extends MvpActivity<MallView, MallPresent<MallView>> implements MallView {
    private static final int PAGE_SIZE = 20;
    private TextView brandTab, patentTab;
    private PatentListAdapter mAdapter;
    private int selectIndex;
    /**
     * 1-based number of the next page to ask for; reset to 1 on refresh and advanced only after a
     * page arrives.
     */
    private int mNextRequestPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finishActivity(this));
        brandTab = findViewById(R.id.mall_tab_brand);
        patentTab = findViewById(R.id.mall_tab_patent);
        brandTab.setOnClickListener(v -> select(0));
        patentTab.setOnClickListener(v -> select(1));
        RecyclerView recyclerView = findViewById(R.id.mall_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PatentListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more asks for mNextRequestPage without resetting it.
        mAdapter.setOnLoadMoreListener(() -> loadData(false), recyclerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeRecommend item = mAdapter.getData().get(position);
            MallDetailBean bean = new MallDetailBean();
            // For brands reg_no fills both id and no and the logo comes from logo_path; for
            // patents id, no, img and title are used.
            if (selectIndex == 0) {
                bean.setId(item.getReg_no());
                bean.setNo(item.getReg_no());
                bean.setLogo(item.getLogo_path());
                bean.setType("Brand");
                bean.setName(item.getName());
            } else {
                bean.setId(item.getId());
                bean.setNo(item.getNo());
                bean.setLogo(item.getImg());
                bean.setType("Patent");
                bean.setName(item.getTitle());
            }
            MallDetailJumpUtil.jumpMailDetail(this, bean);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Opens on the brand tab when no selectIndex extra is given.
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
    }

    @Override
    public void getNetData() {
        // Goes through select() so the tab highlight matches the starting selectIndex.
        select(selectIndex);
    }

    private void select(int index) {
        selectIndex = index;
        brandTab.setSelected(index == 0);
        patentTab.setSelected(index == 1);
        // Clearing first keeps the other tab's rows off screen while the new first page loads.
        mAdapter.setNewData(null);
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            mNextRequestPage = 1;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", selectIndex == 0 ? "brandList" : "patentList");
        map.put("page_size", String.valueOf(PAGE_SIZE));
        map.put("page", String.valueOf(mNextRequestPage));
        if (selectIndex == 0) {
            getPresent().getBrandList(map, isRefresh);
        } else {
            getPresent().getPatentList(map, isRefresh);
        }
    }

    @Override
    public MallPresent<MallView> createPresent() {
        return new MallPresent<>();
    }

    @Override
    public void getBrandList(HomeRecommendResult response, boolean isRefresh) {
        // Drops a brand page that arrives after the user has switched to the patent tab.
        if (selectIndex == 0) {
            showPage(response == null ? null : response.getBrands(), isRefresh);
        }
    }

    @Override
    public void getPatentList(HomeRecommendResult response, boolean isRefresh) {
        if (selectIndex == 1) {
            showPage(response == null ? null : response.getPatents(), isRefresh);
        }
    }

    private void showPage(List<HomeRecommend> list, boolean isRefresh) {
        // A null list marks load-more failed and leaves the page counter unchanged, so the next
        // load asks for the same page.
        if (list == null) {
            mAdapter.loadMoreFail();
            return;
        }
        if (isRefresh) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        mNextRequestPage++;
        // With PAGE_SIZE 20, a page of 20 rows keeps load-more open, while a page of 13 ends it.
        if (list.size() < PAGE_SIZE) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
