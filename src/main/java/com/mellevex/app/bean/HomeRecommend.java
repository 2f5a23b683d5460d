/*
 * One mall item that is either a brand or a patent; usually only the fields of its kind are
 * filled, so PatentListAdapter falls back between title and name and between no and reg_no. Price
 * stays a string and the adapters format it.
 */
package com.mellevex.app.bean;

/**
 * 商城推荐的商标（reg_no、name、logo_path）或专利（id、no、title、img）
 */
public class HomeRecommend {
    private String id;
    private String reg_no;
    private String logo_path;
    private String name;
    private String no;
    private String img;
    private String title;
    private String price;
    /**
     * The only settable field, so a category can be tagged onto an item after parsing.
     */
    private int itemType;

    public String getId() {
        return id;
    }

    public String getReg_no() {
        return reg_no;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
