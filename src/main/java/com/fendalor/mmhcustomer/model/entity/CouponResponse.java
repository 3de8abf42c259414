/*
 * Wraps one page of shop coupons. total is stored separately and is not derived from
 * records.size().
 */
package com.fendalor.mmhcustomer.model.entity;

import java.util.List;

/**
 * 店铺优惠券分页
 */
public class CouponResponse {

    private int total;
    private List<Coupon> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Coupon> getRecords() {
        return records;
    }

    public void setRecords(List<Coupon> records) {
        this.records = records;
    }
}
