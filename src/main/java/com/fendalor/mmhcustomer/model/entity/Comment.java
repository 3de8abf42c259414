/*
 * Holds one reply to a wish: its id, the replier's userId and nested PersonalInfo, the text, and
 * the publish time.
 */
package com.fendalor.mmhcustomer.model.entity;

/**
 * 心愿评论
 */
public class Comment {

    private int id;
    private String userId;
    private PersonalInfo user;
    private String content;
    /**
     * publishTime is kept as a raw string; no date format is parsed or enforced here.
     */
    private String publishTime;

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

    public PersonalInfo getUser() {
        return user;
    }

    public void setUser(PersonalInfo user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
