/*
 * Holds one wish post: its author as ids and a nested PersonalInfo, the text and photo, the
 * publish time, and like and reply counts. It is Serializable, and Java serialization needs that
 * of every non-null field it writes.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.io.Serializable;

/**
 * 心愿
 */
public class AllWish implements Serializable {

    private int id;
    private String userId;
    private String myUserId;
    /**
     * PersonalInfo is Serializable too, and so is the GoodsType it holds. Without that,
     * serializing a wish with a non-null userInfo would fail.
     */
    private PersonalInfo userInfo;
    private String publishTime;
    private String content;
    private String photo;
    /**
     * countLick and isLick are strings while countReply is an int, so any arithmetic or test on
     * likes needs parsing first.
     */
    private String countLick;
    private int countReply;
    private String isLick;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public PersonalInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PersonalInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCountLick() {
        return countLick;
    }

    public void setCountLick(String countLick) {
        this.countLick = countLick;
    }

    public int getCountReply() {
        return countReply;
    }

    public void setCountReply(int countReply) {
        this.countReply = countReply;
    }

    public String getIsLick() {
        return isLick;
    }

    public void setIsLick(String isLick) {
        this.isLick = isLick;
    }
}
