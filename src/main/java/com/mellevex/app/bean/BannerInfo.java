/*
 * Read-only holder for one banner's title, image address and link target.
 */
package com.mellevex.app.bean;

/**
 * 首页轮播图，linkUrl 为空时点击无跳转
 */
public class BannerInfo {
    private String title;
    private String imgUrl;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
