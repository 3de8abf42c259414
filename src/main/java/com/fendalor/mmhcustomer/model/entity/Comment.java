package com.fendalor.mmhcustomer.model.entity;

/**
 * 心愿评论
 */
public class Comment {

    private int id;
    private String userId;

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
}
