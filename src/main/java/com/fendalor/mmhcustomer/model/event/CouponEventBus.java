/*
 * Immutable event: the coupon id is set once in the constructor and has no setter.
 */
package com.fendalor.mmhcustomer.model.event;

/**
 * EventBus返回：领取这张优惠券
 */

public class CouponEventBus {

    private int id;

    public CouponEventBus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
