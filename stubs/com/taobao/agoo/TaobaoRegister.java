package com.taobao.agoo;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.accs.AccsException;

/**
 * Stand-in for the push SDK's device registration (com.taobao.agoo), a push host that is not
 * available here. It keeps the settings it is given; a registration is answered with a failure,
 * since no push server issues a device token. Called members only.
 */
public class TaobaoRegister {
    private static int sEnv;
    private static String sMsgReceiveService;
    private static String sConfigTag;

    public static void setEnv(Context context, int env) {
        sEnv = env;
    }

    public static void setAgooMsgReceiveService(String serviceClass) {
        sMsgReceiveService = serviceClass;
    }

    public static void setAccsConfigTag(Context context, String configTag) {
        sConfigTag = configTag;
    }

    public static void register(Context context, String configTag, String appKey, String appSecret,
                                String ttid, IRegister callback) throws AccsException {
        if (context == null || TextUtils.isEmpty(appKey)) {
            throw new AccsException("register: context and app key are required");
        }
        if (callback != null) {
            callback.onFailure("-1", "no push service for " + appKey + " (env " + sEnv + ")");
        }
    }

    public static void clickMessage(Context context, String messageId, String messageSource) {
    }

    public static void dismissMessage(Context context, String messageId, String messageSource) {
    }
}
