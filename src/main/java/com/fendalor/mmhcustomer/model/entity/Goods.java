/*
 * Holds one cart row: its own id, the goodsId it refers to, the count, and a nested GoodsBean with
 * name and price. Goods itself is not Serializable, but GoodsBean is, which lets JXZOrder and
 * Evaluate embed GoodsBean in their serializable data.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;

/**
 * 购物车中的一行
 */
public class Goods {

    private int id;
    private int goodsId;
    private int num;
    private GoodsBean goods;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    /**
     * The only nested Serializable part of this file. It carries just the name and the price,
     * which JXZOrder.GoodsListBean reuses for ordered goods.
     */
    public static class GoodsBean implements Serializable {
        private String goodsName;
        private double goodsPrice;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }
    }
}
