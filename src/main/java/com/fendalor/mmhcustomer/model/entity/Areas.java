/*
 * Holds an area's numeric id and its name string, with a getter and setter for each.
 */
package com.fendalor.mmhcustomer.model.entity;

/**
 * 区域
 */
public class Areas {

    private int id;
    private String areaName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
