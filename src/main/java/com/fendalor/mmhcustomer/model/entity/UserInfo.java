/*
 * Bean that Gson fills from the JSON kept under the preference key "userInfo"; HttpCent reads its
 * access_token to attach to requests.
 */
package com.fendalor.mmhcustomer.model.entity;

/**
 * 登录用户
 */
public class UserInfo {

    /**
     * The underscored names match the JSON keys, since Gson maps fields by their exact names.
     */
    private String access_token;
    private int access_id;
    private String phone;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getAccess_id() {
        return access_id;
    }

    public void setAccess_id(int access_id) {
        this.access_id = access_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
