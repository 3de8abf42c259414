/*
 * Holds one review: the reviewer's PersonalInfo, text and publish time, a shop star count, an
 * image, a status, and the reviewed goods as JXZOrder.GoodsListBean items. It is Serializable, and
 * so are PersonalInfo, JXZOrder.GoodsListBean and the Goods.GoodsBean inside it, which Java
 * serialization needs for every non-null element it writes.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 评价
 */
public class Evaluate implements Serializable {

    private int id;
    private PersonalInfo user;
    private String publishTime;
    private String content;
    private List<JXZOrder.GoodsListBean> goodsList;
    /**
     * shopStarNum and status are strings, so any numeric comparison or averaging needs parsing
     * first.
     */
    private String shopStarNum;
    private String img;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PersonalInfo getUser() {
        return user;
    }

    public void setUser(PersonalInfo user) {
        this.user = user;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<JXZOrder.GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<JXZOrder.GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getShopStarNum() {
        return shopStarNum;
    }

    public void setShopStarNum(String shopStarNum) {
        this.shopStarNum = shopStarNum;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
