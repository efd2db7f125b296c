// Stand-in for the Alipay SDK's PayTask.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no Alipay here, so an order is never paid: payV2 answers resultStatus "6001" (not completed). Only a
 * test's own call to payNextOrderForTest makes the next order of the screen it names answer "9000" (paid); an
 * answer left unused by a test never pays another test's screen.
 */
public class PayTask {
    private static Activity payNextOrderOf;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the next order this screen pays is paid. */
    public static synchronized void payNextOrderForTest(Activity payer) {
        payNextOrderOf = payer;
    }

    private static synchronized boolean takePaid(Activity payer) {
        boolean paid = payNextOrderOf == payer;
        if (paid) {
            payNextOrderOf = null;
        }
        return paid;
    }

    /** The order's out_trade_no field, which the paid result names. */
    private static String tradeNo(String orderInfo) {
        for (String field : orderInfo.split("&")) {
            if (field.startsWith("out_trade_no=")) {
                return field.substring("out_trade_no=".length());
            }
        }
        return "";
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo != null && !orderInfo.isEmpty() && takePaid(activity)) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"out_trade_no\":\""
                    + tradeNo(orderInfo) + "\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
