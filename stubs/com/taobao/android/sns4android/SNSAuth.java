// Stand-in for the third-party sign-in SDK (sign-in through another app's account service, not
// here): platforms can be configured, and every authorisation fails at once, on the main thread,
// with "not available"; a sign-in without a listener does nothing.
package com.taobao.android.sns4android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

public class SNSAuth {
    public static final int ERROR_NOT_AVAILABLE = -1;
    private static final Map<SNSPlatform, SNSConfig> sConfigs = new EnumMap<>(SNSPlatform.class);

    public static void init(SNSConfig config) {
        if (config != null && config.platform != null) {
            sConfigs.put(config.platform, config);
        }
    }

    public static SNSConfig getConfig(SNSPlatform platform) {
        return sConfigs.get(platform);
    }

    public static void auth(final SNSPlatform platform, Activity activity, final SNSSignInListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(String.valueOf(platform), ERROR_NOT_AVAILABLE, "sign-in service not available");
            }
        });
    }

    public static void signIn(SNSPlatform platform, Activity activity) {
        Log.w("SNSAuth", "sign-in service not available for " + platform);
    }

    public static void signIn(SNSPlatform platform, Fragment fragment) {
        Log.w("SNSAuth", "sign-in service not available for " + platform);
    }
}
