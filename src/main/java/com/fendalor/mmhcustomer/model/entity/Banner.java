/*
 * Holds one carousel or hot-news item: an image, a title and content, plus a shop id and an int
 * isShopLink, all as plain fields.
 */
package com.fendalor.mmhcustomer.model.entity;

/**
 * 轮播图/热门资讯
 */
public class Banner {

    private String img;
    private String title;
    private String content;
    private String shopId;
    /**
     * isShopLink is an int and shopId a string; nothing here ties them together, so callers decide
     * when shopId applies.
     */
    private int isShopLink;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getIsShopLink() {
        return isShopLink;
    }

    public void setIsShopLink(int isShopLink) {
        this.isShopLink = isShopLink;
    }
}
