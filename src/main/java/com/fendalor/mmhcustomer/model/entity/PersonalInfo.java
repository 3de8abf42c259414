/*
 * Holds a user's profile: avatar image, nickname, an int gender, hometown, phone and a GoodsType
 * label. It is Serializable and is embedded in AllWish, Comment, Evaluate and Message's beans, so
 * a change here reaches all of them.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;

/**
 * 用户资料
 */
public class PersonalInfo implements Serializable {

    private String headImg;
    private String nickName;
    /**
     * gender is an int with no range checked here.
     */
    private int gender;
    private String hometown;
    private String phone;
    /**
     * label reuses GoodsType, which is Serializable; a non-serializable type here would break
     * serializing PersonalInfo and every Serializable type that holds it.
     */
    private GoodsType label;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public GoodsType getLabel() {
        return label;
    }

    public void setLabel(GoodsType label) {
        this.label = label;
    }
}
