/*
 * Serializable holder pairing a time label with an int choose value; the no-argument constructor
 * leaves time null and choose 0.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;

/**
 * 选择时间
 */

public class ChooseTime implements Serializable{

    private String time;
    /**
     * Stored and returned as a plain int; no range is enforced.
     */
    private int choose;

    public ChooseTime() {
    }

    public ChooseTime(String time, int choose) {
        this.time = time;
        this.choose = choose;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }
}
