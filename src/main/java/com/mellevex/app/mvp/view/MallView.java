/*
 * Brand and patent page callbacks; a null response signals failure, and isRefresh is echoed back.
 */
package com.mellevex.app.mvp.view;

import com.mellevex.app.bean.HomeRecommendResult;

public interface MallView {
    void getBrandList(HomeRecommendResult response, boolean isRefresh);

    void getPatentList(HomeRecommendResult response, boolean isRefresh);
}
