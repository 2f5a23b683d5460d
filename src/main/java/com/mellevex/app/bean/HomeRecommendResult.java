/*
 * Holds one mall list reply; MallActivity reads brands for brandList and patents for patentList,
 * and treats a null list as a failed load.
 */
package com.mellevex.app.bean;

import java.util.List;

/**
 * 商城列表的一页
 */
public class HomeRecommendResult {
    private List<HomeRecommend> brands;
    private List<HomeRecommend> patents;

    public List<HomeRecommend> getBrands() {
        return brands;
    }

    public List<HomeRecommend> getPatents() {
        return patents;
    }
}
