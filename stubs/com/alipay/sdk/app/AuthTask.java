// Stand-in for the Alipay SDK's AuthTask.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no Alipay here, so an authorisation is never granted: authV2 answers resultStatus "6001" (not
 * completed). Only a test's own call to authorizeNextForTest makes the next one answer "9000" with result_code 200
 * and the given auth code.
 */
public class AuthTask {
    private static String nextAuthCode;

    public AuthTask(Activity activity) {}

    /** Test hook: the next authorisation is granted with this auth code. */
    public static synchronized void authorizeNextForTest(String authCode) {
        nextAuthCode = authCode;
    }

    private static synchronized String takeAuthCode() {
        String code = nextAuthCode;
        nextAuthCode = null;
        return code;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        String code = authInfo == null || authInfo.isEmpty() ? null : takeAuthCode();
        if (code != null) {
            result.put("resultStatus", "9000");
            result.put("result", "success=true&result_code=200&auth_code=" + code);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
