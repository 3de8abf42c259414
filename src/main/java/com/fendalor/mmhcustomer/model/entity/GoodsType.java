/*
 * Holds one taste label, an int id and its text. It is Serializable because PersonalInfo, itself
 * Serializable, holds one as a field.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;

/**
 * 口味标签
 */
public class GoodsType implements Serializable {

    private int id;
    private String label;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
