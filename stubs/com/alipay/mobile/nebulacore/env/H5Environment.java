package com.alipay.mobile.nebulacore.env;

import android.content.res.Resources;

import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the H5 core's environment: its resources are the app's own here. */
public class H5Environment {
    public static Resources getResources() {
        return H5Utils.getContext().getResources();
    }

    public static android.content.Context getContext() {
        return H5Utils.getContext();
    }

    public static void showToast(android.content.Context context, String text, int duration) {
        android.widget.Toast.makeText(context, text, duration).show();
    }

    /** The config value the H5 config provider holds for the process, or null without a provider. */
    public static String getConfigWithProcessCache(String key) {
        com.alipay.mobile.nebula.provider.H5ConfigProvider provider =
                H5Utils.getProvider(com.alipay.mobile.nebula.provider.H5ConfigProvider.class.getName());
        return provider == null ? null : provider.getConfigWithProcessCache(key);
    }

    /** Starts the activity from the context, or from the app (as a new task) when none is given. */
    public static void startActivity(android.content.Context context, android.content.Intent intent) {
        if (context == null) {
            context = getContext();
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The config parsed as a JSON object; null when unset or not an object. */
    public static com.alibaba.fastjson.JSONObject getConfigJSONObject(String key) {
        return com.alipay.mobile.nebula.util.H5Utils.parseObject(getConfigWithProcessCache(key));
    }
}
