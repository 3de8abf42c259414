/*
 * Builds an order request body through setters only. Because it has no getters, its private values
 * can be read only through reflection. It nests GoodsListBean for each ordered item.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.util.List;

/**
 * 下单请求体
 */
public class CreateOrder {

    private int addressId;
    private String couponId;
    private String sendTime;
    private String shopId;
    private String lable;
    /**
     * isReservation is a string, not a boolean, and nothing here requires reserveTime to be set
     * when isReservation is.
     */
    private String isReservation;
    private String reserveTime;
    private String orderDesc;
    /**
     * goodsList is stored as passed, with no copy and no null or empty check.
     */
    private List<GoodsListBean> goodsList;

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setIsReservation(String isReservation) {
        this.isReservation = isReservation;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Pairs a goods id with a count. Both are fixed by the constructor and have no accessors.
     */
    public static class GoodsListBean {
        private int goodsId;
        private int num;

        public GoodsListBean(int goodsId, int num) {
            this.goodsId = goodsId;
            this.num = num;
        }
    }
}
