/*
 * Carries a single image string for an advert, with a getter and setter.
 */
package com.fendalor.mmhcustomer.model.entity;

/**
 * 广告
 */
public class Advert {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
