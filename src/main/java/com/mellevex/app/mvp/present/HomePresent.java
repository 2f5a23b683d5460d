/*
 * Home-screen presenter that adds banners, the unread count and a version lookup to the mall list
 * requests it inherits.
 */
package com.mellevex.app.mvp.present;

import android.content.Context;

import com.mellevex.app.mvp.view.HomeView;

import java.util.Map;

public class HomePresent extends MallPresent<HomeView> {

    public void getBannerTopList(Map<String, String> map) {
        request(api.getBannerTopList(map), data -> getView().getBannerTopList(data), msg -> getView().getFailed(msg));
    }

    public void unReadMsgCount(Context context, Map<String, String> map) {
        // A null count is passed as 0, so the view's double parameter never unboxes null.
        request(api.unReadMsgCount(map), data -> getView().unReadMsgCountSuccess(data == null ? 0 : data), null);
    }

    public void getVersion(Context context, Map<String, Object> map) {
        request(api.getVersion(map), data -> getView().getVersionSuccess(data), null);
    }
}
