/*
 * Bean for a version check reply: an int version code, an update status and a download URL, each
 * with a plain getter and setter.
 */
package com.fendalor.mmhcustomer.model.entity;

/**
 * 版本（status 0 可选更新 1 强制更新）
 */
public class Version {

    private int code;
    private int status;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
