package com.zenroro.club.sv.bean.pay;

import java.util.Map;

/**
 * Result of an Alipay payment, read from the map that the Alipay SDK returns.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, and an absent key does the same for its field.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }
}
