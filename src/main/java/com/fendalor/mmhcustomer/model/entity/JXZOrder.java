/*
 * Holds one order: id, order number, an int status, a send-time string, the Shop, the delivering
 * user's name, and the ordered goods. JXZOrder, both of its nested classes, Shop and
 * Goods.GoodsBean are all Serializable, so the whole order can go through Java serialization.
 * Message and Evaluate also reuse parts of it.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class JXZOrder implements Serializable {

    private int id;
    private String orderNum;
    /**
     * status is a plain int; its values are neither defined nor checked here.
     */
    private int status;
    private String sendTime;
    private Shop shop;
    private DistributionUserBean distributionUser;
    private List<GoodsListBean> goodsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public DistributionUserBean getDistributionUser() {
        return distributionUser;
    }

    public void setDistributionUser(DistributionUserBean distributionUser) {
        this.distributionUser = distributionUser;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Carries only the delivering user's name, as one string.
     */
    public static class DistributionUserBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Pairs a Goods.GoodsBean, which holds just the name and price, with the ordered num. Evaluate
     * also holds a list of these for reviewed goods.
     */
    public static class GoodsListBean implements Serializable {
        private Goods.GoodsBean shopGoods;
        private int num;

        public Goods.GoodsBean getShopGoods() {
            return shopGoods;
        }

        public void setShopGoods(Goods.GoodsBean shopGoods) {
            this.shopGoods = shopGoods;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
