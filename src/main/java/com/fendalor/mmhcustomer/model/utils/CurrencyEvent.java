/*
 * Holds an immutable event: a payload of any type plus an int code, what, both read back unchanged
 * through getters.
 */
package com.fendalor.mmhcustomer.model.utils;

/**
 * 功能描述：eventBus的事件定义
 */

public class CurrencyEvent<T> {
    /**
     * event bus事件实体
     */

    private T data;
    private int what;

    public CurrencyEvent(T data, int what) {
        this.data = data;
        this.what = what;
    }

    public T getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }
}
