/*
 * Gson reads the private fields directly, and the field names are the JSON keys.
 */
package com.fendalor.mmhcustomer.presenter.api;

import java.util.Map;

/**
 * 支付宝同步返回的 result
 */
public class PayFeedBackBean {

    private Map<String, String> alipay_trade_app_pay_response;
    private String sign;
    private String sign_type;
}
