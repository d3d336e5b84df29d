/*
 * Exposes the code generation and check operations to Weex JavaScript. Each call turns the JSON
 * argument into a Totp.Param, hands it to the shared Totp instance, and adapts the CallBack into a
 * map passed to jsCallback. Success yields {success: true, data}, and failure yields {success:
 * false, code, msg}. Because Totp calls back from its worker thread, invoke runs on that thread
 * too, and once per call.
 */
package com.milavan.android.totp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TotpWXModule extends WXModule {

    public TotpWXModule() {
        super();
    }

    @JSMethod
    public void verifyOneTimePassword(JSONObject json, final JSCallback jsCallback) {
        Totp.Param param = getParam(json);
        Totp.getInstance().verifyOneTimePassword(param, new Totp.CallBack() {

            @Override
            public void success(String msg) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("data", msg);
                // data carries the raw string from Totp, which for verification is the server
                // response as JSON text.
                jsCallback.invoke(result);
            }

            @Override
            public void failure(String code, String msg) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", false);
                result.put("code", code);
                // code is either a TotpError code such as "error_invalid_code" or the code from
                // the server response.
                result.put("msg", msg);
                jsCallback.invoke(result);
            }
        });
    }

    /**
     * Missing fields other than timeStepUnit become null or 0; passwordLen and timeStep are not defaulted, so omitting
     * them gives 0.
     */
    private Totp.Param getParam(JSONObject param) {
        Totp.Param result = new Totp.Param();
        result.appCode = param.getString("appCode");
        result.bizCode = param.getString("bizCode");
        result.passwordLen = param.getIntValue("passwordLen");
        result.code = param.getString("code");
        result.sessionCode = param.getString("sessionCode");
        result.userId = param.getString("userId");
        result.timeStep = param.getLongValue("timeStep");

        // A missing key and an explicit JSON null both count as 1 here, so either gives SECONDS.
        int timeUnit = param.get("timeStepUnit") == null ? 1 : param.getIntValue("timeStepUnit");
        // Numeric unit mapping: 0 milliseconds, 1 seconds, 2 minutes, 3 hours; any other value,
        // such as 7, also falls back to seconds.
        switch (timeUnit) {
            case 0:
                result.timeStepUnit = TimeUnit.MILLISECONDS;
                break;
            case 1:
                result.timeStepUnit = TimeUnit.SECONDS;
                break;
            case 2:
                result.timeStepUnit = TimeUnit.MINUTES;
                break;
            case 3:
                result.timeStepUnit = TimeUnit.HOURS;
                break;
            default:
                result.timeStepUnit = TimeUnit.SECONDS;
                break;
        }
        return result;
    }

    @JSMethod
    public void generateOneTimePassword(JSONObject json, final JSCallback jsCallback) {
        Totp.Param param = getParam(json);
        Totp.getInstance().generateOneTimePassword(param, new Totp.CallBack() {

            @Override
            public void success(String msg) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("data", msg);
                jsCallback.invoke(result);
            }

            @Override
            public void failure(String code, String msg) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", false);
                result.put("code", code);
                result.put("msg", msg);
                jsCallback.invoke(result);
            }
        });
    }

}
