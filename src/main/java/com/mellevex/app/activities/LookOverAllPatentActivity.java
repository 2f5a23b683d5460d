/*
 * Lists patents that share one party with another patent, as chosen by the searchType and
 * searchText extras. initData reads the extras and titles the screen from SEARCH_NAMES, and
 * getNetData sends them to PatentSearchPresent.searchPatent. The reply arrives in searchSuccess,
 * which fills the adapter and toggles the empty hint. Taps go through the overridable
 * onPatentClick, which here opens PatentDetailActivity with the id under key_id. addMonitorSuccess
 * does nothing here and is overridden by AddMonitorPatentActivity.
 */
package com.mellevex.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellevex.app.R;
import com.mellevex.app.adapters.PatentListAdapter;
import com.mellevex.app.bean.HomeRecommend;
import com.mellevex.app.mvp.present.PatentSearchPresent;
import com.mellevex.app.mvp.view.PatentSearchView;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 相关专利：同一申请人（searchType 0）、发明人（1）、代理人（2）或代理机构（3）的专利，点击查看详情
 */
public class LookOverAllPatentActivity extends MvpActivity<PatentSearchView, PatentSearchPresent> implements PatentSearchView {
    /**
     * Indexed by searchType, so the order must stay 0 申请人, 1 发明人, 2 代理人, 3 代理机构.
     */
    private static final String[] SEARCH_NAMES = {"申请人", "发明人", "代理人", "代理机构"};
    private PatentListAdapter mAdapter;
    private String searchText;
    private int searchType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patent_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finishActivity(this));
        RecyclerView recyclerView = findViewById(R.id.patent_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PatentListAdapter();
        recyclerView.setAdapter(mAdapter);
        // The item is looked up in the adapter's current data at tap time, so a replaced list is
        // honoured.
        mAdapter.setOnItemClickListener((adapter, view, position) -> onPatentClick(mAdapter.getData().get(position)));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchText = extras.getString("searchText");
            // Bundle.getInt gives 0 when the key is missing, which selects 申请人.
            searchType = extras.getInt("searchType");
            ((TextView) findViewById(R.id.tv_title)).setText(SEARCH_NAMES[searchType] + "：" + searchText);
        }
    }

    @Override
    public void getNetData() {
        // searchText stays null when no extras were passed; no request is made then, so a subclass
        // can start empty and search with its own parameters.
        if (searchText == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("searchType", String.valueOf(searchType));
        map.put("searchText", searchText);
        getPresent().searchPatent(this, map);
    }

    protected void onPatentClick(HomeRecommend patent) {
        Bundle bundle = new Bundle();
        bundle.putString("key_id", patent.getId());
        IntentUtil.startActivity(this, PatentDetailActivity.class, bundle);
    }

    @Override
    public PatentSearchPresent createPresent() {
        return new PatentSearchPresent();
    }

    @Override
    public void searchSuccess(List<HomeRecommend> list) {
        mAdapter.setNewData(list);
        // A null or empty result shows the empty hint after the adapter has been cleared.
        findViewById(R.id.tv_empty).setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addMonitorSuccess() {
    }
}
