/*
 * Generic presenter usable by any view that extends MallView. Brand and patent pages hit the same
 * mallList endpoint and differ only in the map the caller builds.
 */
package com.mellevex.app.mvp.present;

import com.mellevex.app.mvp.view.MallView;

import java.util.Map;

/**
 * 商城商标、专利分页列表；失败时以 null 回调
 */
public class MallPresent<V extends MallView> extends ApiPresent<V> {

    public void getBrandList(Map<String, String> map, boolean isRefresh) {
        // isRefresh is echoed back on both paths, and failure sends null so the view can end its
        // loading state.
        request(api.mallList(map), data -> getView().getBrandList(data, isRefresh),
                msg -> getView().getBrandList(null, isRefresh));
    }

    public void getPatentList(Map<String, String> map, boolean isRefresh) {
        request(api.mallList(map), data -> getView().getPatentList(data, isRefresh),
                msg -> getView().getPatentList(null, isRefresh));
    }
}
