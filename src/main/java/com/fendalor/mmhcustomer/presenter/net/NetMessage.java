/*
 * Holds the raw JSON text returned by the server in one settable field.
 */
package com.fendalor.mmhcustomer.presenter.net;

/**
 * 服务器返回的原始 json
 */
public class NetMessage {

    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
