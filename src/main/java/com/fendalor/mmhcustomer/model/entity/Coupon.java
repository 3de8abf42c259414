/*
 * Holds one shop coupon and is Serializable, so a whole coupon can go through Java serialization.
 * discount and fullAmount are doubles, and endTime is an unparsed string.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {

    private int id;
    /**
     * discount and fullAmount are stored as given; nothing here relates the two or checks their
     * sign.
     */
    private double discount;
    /**
     * proxyId is the one field that CouponList does not carry.
     */
    private String proxyId;
    private String name;
    private double fullAmount;
    private String endTime;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(double fullAmount) {
        this.fullAmount = fullAmount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
