package com.milavan.cnloginsdk.ui.correctMobile;

import android.content.Context;

import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;

import java.util.HashMap;
import java.util.Map;

/** The account service calls that check and correct the account's mobile number and name. */
public class MtopCNCorrectDataRequest {
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    private static String sid() {
        return CNSessionManager.getInstance().getCnSid();
    }

    public static void checkCorrectData(Context context, String mobile, CNCommonCallBack<CnCheckCorrectData> callback) {
        MtopCNRequest.send(context, "correct.check", params("sid", sid(), "mobile", mobile), true,
                CnCheckCorrectData.class, callback);
    }

    public static void correctMobile(Context context, String mobile, CNCommonCallBack<Boolean> callback) {
        MtopCNRequest.send(context, "correct.mobile", params("sid", sid(), "mobile", mobile), true, Boolean.class, callback);
    }

    public static void correctName(Context context, CNCommonCallBack<Boolean> callback) {
        MtopCNRequest.send(context, "correct.name", params("sid", sid()), true, Boolean.class, callback);
    }

    public static void checkSnsCode(String securityCode, String code, CNCommonCallBack<String> callback) {
        MtopCNRequest.send(null, "correct.sms.check", params("securityCode", securityCode, "code", code), true,
                String.class, callback);
    }

    public static void checkIVTokenVerify(String accountId, String scene, String token, CNCommonCallBack<String> callback) {
        MtopCNRequest.send(null, "correct.iv.verify", params("accountId", accountId, "scene", scene, "token", token),
                true, String.class, callback);
    }
}
