/*
 * Wraps the records list of one page of claimable coupons; records stays null if never set.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.util.List;

/**
 * 可领取的优惠券分页
 */
public class CouponListResponse {

    private List<CouponList> records;

    public List<CouponList> getRecords() {
        return records;
    }

    public void setRecords(List<CouponList> records) {
        this.records = records;
    }
}
