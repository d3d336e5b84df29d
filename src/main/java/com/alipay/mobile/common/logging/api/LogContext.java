package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.provider.Settings;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * What the logs carry about the running client: its context, ids and the extra business params
 * that callers put in.
 */
public class LogContext {
    private final Map<String, String> bizExternParams = new HashMap<>();
    private String userId;

    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public String getDeviceId() {
        Context context = getApplicationContext();
        return context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReleaseType() {
        Context context = getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? "dev" : "release";
    }

    public synchronized void putBizExternParams(String key, String value) {
        bizExternParams.put(key, value);
    }

    public synchronized String getBizExternParams(String key) {
        return bizExternParams.get(key);
    }

    public synchronized Map<String, String> getBizExternParams() {
        return new HashMap<>(bizExternParams);
    }
}
