package com.milavan.sdk.devtool;

import android.content.Context;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.CourierSDK;

/**
 * Settings of the developer tools: the application context and the environment whose route lists
 * they download and cache.
 */
public class DevTool {

    public static Context context;
    public static SDKEnv env;

    /**
     * Takes the application context and the SDK's environment the first time a tool screen opens.
     */
    public static void init(Context c) {
        if (context == null) {
            context = c.getApplicationContext();
            env = CourierSDK.instance().getSdkEnv();
        }
    }
}
