/*
 * Pairs up to two HomeRecommend items for one row of HomeRecommendAdapter; a null side leaves that
 * card invisible, and itemType picks which fields both cards show.
 */
package com.mellevex.app.bean;

/**
 * 首页推荐列表的一行：左右两张卡片，itemType 0 商标、1 专利
 */
public class HomeRecommendItem {
    private int itemType;
    private HomeRecommend left;
    private HomeRecommend right;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public HomeRecommend getLeft() {
        return left;
    }

    public void setLeft(HomeRecommend left) {
        this.left = left;
    }

    public HomeRecommend getRight() {
        return right;
    }

    public void setRight(HomeRecommend right) {
        this.right = right;
    }
}
