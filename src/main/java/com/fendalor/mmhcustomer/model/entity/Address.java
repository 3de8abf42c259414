/*
 * Holds one delivery address as plain mutable fields, each with a getter and setter. It is
 * Serializable, so a whole Address can go through Java serialization with no extra code.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {

    private int id;
    /**
     * isDefault is an int, not a boolean, so callers compare it against a number; this class
     * checks no range.
     */
    private int isDefault;
    private String name;
    private String phone;
    private String address;
    /**
     * Latitude and longitude default to 0.0 when never set, and 0.0 is itself a valid coordinate,
     * so it cannot mark a missing location.
     */
    private double latitude;
    private double longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
