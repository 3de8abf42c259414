/*
 * Wraps a single string value with a getter and setter.
 */
package com.fendalor.mmhcustomer.model.entity;

/**
 * 字典值
 */
public class CodeBean {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
