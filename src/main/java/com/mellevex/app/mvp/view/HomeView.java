/*
 * Home screen callbacks that extend the mall list callbacks with banners, the unread count, the
 * version and a banner error message.
 */
package com.mellevex.app.mvp.view;

import com.mellevex.app.bean.AppVersion;
import com.mellevex.app.bean.BannerInfo;

import java.util.List;

public interface HomeView extends MallView {
    void getBannerTopList(List<BannerInfo> response);

    void getFailed(String errorMsg);

    void unReadMsgCountSuccess(double response);

    void getVersionSuccess(AppVersion response);
}
