/*
 * Carries a cart row id and a count for a cart update. The no-arg constructor leaves both at 0 for
 * setter-based filling.
 */
package com.fendalor.mmhcustomer.model.entity;

/**
 * 购物车修改请求体
 */
public class ShopCar {

    private int id;
    private int num;

    public ShopCar() {
    }

    public ShopCar(int id, int num) {
        this.id = id;
        this.num = num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
