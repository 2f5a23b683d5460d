/*
 * Mutable carrier that MallActivity fills from a tapped row and hands to MallDetailJumpUtil. For
 * brands, id and no both hold reg_no. For patents they hold the patent id and number, and logo and
 * name come from the image and title fields.
 */
package com.mellevex.app.bean;

/**
 * 商城详情跳转参数，type 为 Brand 或 Patent
 */
public class MallDetailBean {
    private String id;
    private String no;
    private String logo;
    private String type;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
