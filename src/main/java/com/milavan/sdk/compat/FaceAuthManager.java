/*
 * Initialises the face-authentication SDK with its daily environment when sdkEnv is daily, and
 * with its online environment otherwise.
 */
package com.milavan.sdk.compat;

import android.content.Context;

import com.alibaba.security.rp.RPSDK;
import com.milavan.bgx.bgxcommon.SDKEnv;

public class FaceAuthManager {

    public static void initFaceAuthSDK(Context context, SDKEnv sdkEnv) {
        RPSDK.RPSDKEnv env = sdkEnv.isDaily() ? RPSDK.RPSDKEnv.RPSDKEnv_DAILY : RPSDK.RPSDKEnv.RPSDKEnv_ONLINE;
        RPSDK.initialize(env, context);
    }
}
