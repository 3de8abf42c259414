package com.fendalor.mmhcustomer.model.entity;

/**
 * 可领取的优惠券
 */
public class CouponList {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
