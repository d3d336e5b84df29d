package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the payment app's authorization SDK. No payment app can be reached in this build,
 * so every authorization answers not authorized (status 4000) and echoes nothing from a server.
 */
public class AuthTask {
    static final String NOT_AVAILABLE = "4000";
    static final String MEMO = "payment app not available";

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public String auth(String authInfo, boolean showLoading) {
        Map<String, String> result = authV2(authInfo, showLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo") + "};result={"
                + result.get("result") + "}";
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", NOT_AVAILABLE);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }
}
