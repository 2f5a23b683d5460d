/*
 * Callbacks for search results and for adding a result to monitoring.
 */
package com.mellevex.app.mvp.view;

import com.mellevex.app.bean.HomeRecommend;

import java.util.List;

public interface PatentSearchView {
    void searchSuccess(List<HomeRecommend> list);

    void addMonitorSuccess();
}
