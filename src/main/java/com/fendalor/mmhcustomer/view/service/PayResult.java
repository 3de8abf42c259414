/*
 * Copies two entries out of the payment call's result map; an absent key leaves its field null.
 */
package com.fendalor.mmhcustomer.view.service;

import java.util.Map;

/**
 * Alipay's answer (PayTask.payV2 map): "9000" in resultStatus means paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
