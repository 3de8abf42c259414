package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {

    private int id;
    private double discount;
    private String proxyId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getProxyId() {
        return proxyId;
    }

    public void setProxyId(String proxyId) {
        this.proxyId = proxyId;
    }
}
