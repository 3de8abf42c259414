/*
 * Wraps the records of one page of Comment replies; records stays null if never set.
 */
package com.fendalor.mmhcustomer.model.entity;

import java.util.List;

/**
 * 评价回复分页
 */
public class ReplyResponse {

    private List<Comment> records;

    public List<Comment> getRecords() {
        return records;
    }

    public void setRecords(List<Comment> records) {
        this.records = records;
    }
}
