/*
 * Holds one shop as Serializable plain fields: identity, images and announcement, opening times,
 * closed flags, rating, location, delivery fee and the chef's profile text. No method computes or
 * checks anything, so times, flags and ratings stay as the raw strings or numbers that were set.
 * JXZOrder embeds a Shop, so this class must stay Serializable for orders to serialize.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;

/**
 * 店铺
 */
public class Shop implements Serializable {

    /**
     * id is a string while most other entity ids are ints; Banner.shopId and CreateOrder's shopId
     * are strings as well, so they compare with equals.
     */
    private String id;
    private String shopName;
    private String headImg;
    private String shopImg;
    private String announcement;
    /**
     * startTime and endTime are unparsed strings, so deciding whether the shop is open means
     * parsing them outside this class.
     */
    private String startTime;
    private String endTime;
    /**
     * isCloseShop is a string and isShopDow an int; they are separate fields, and nothing here
     * keeps them consistent.
     */
    private String isCloseShop;
    private int isShopDow;
    /**
     * starNum is a string, so sorting or averaging ratings needs parsing first.
     */
    private String starNum;
    private String address;
    /**
     * Latitude and longitude default to 0.0 when missing, and 0.0 is itself a valid point.
     */
    private double latitude;
    private double longitude;
    /**
     * distributionFee is a double, so sums can pick up binary rounding; for example, 0.1 + 0.2
     * evaluates to 0.30000000000000004.
     */
    private double distributionFee;
    /**
     * proxyId is a string like Coupon.proxyId, so the two compare directly with equals.
     */
    private String proxyId;
    private String chefName;
    private String chefHome;
    private String joinTime;
    private String hobby;
    private String story;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIsCloseShop() {
        return isCloseShop;
    }

    public void setIsCloseShop(String isCloseShop) {
        this.isCloseShop = isCloseShop;
    }

    public int getIsShopDow() {
        return isShopDow;
    }

    public void setIsShopDow(int isShopDow) {
        this.isShopDow = isShopDow;
    }

    public String getStarNum() {
        return starNum;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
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

    public double getDistributionFee() {
        return distributionFee;
    }

    public void setDistributionFee(double distributionFee) {
        this.distributionFee = distributionFee;
    }

    public String getProxyId() {
        return proxyId;
    }

    public void setProxyId(String proxyId) {
        this.proxyId = proxyId;
    }

    public String getChefName() {
        return chefName;
    }

    public void setChefName(String chefName) {
        this.chefName = chefName;
    }

    public String getChefHome() {
        return chefHome;
    }

    public void setChefHome(String chefHome) {
        this.chefHome = chefHome;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }
}
