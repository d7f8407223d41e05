/*
 * Wraps the map the payment SDK returns, keeping its status code and result text. Either one is
 * null when its key is absent.
 */
package com.yj.robust.utils.payutils;

import java.util.Map;

/**
 * Alipay's result map: resultStatus 9000 paid, 6001 cancelled.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // The status is kept as text, for example "9000", so callers compare strings rather than
        // numbers.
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
