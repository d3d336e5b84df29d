package com.milavan.utils;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

/**
 * Facts about this device for pages: maker, model, system version and screen.
 */
public class DeviceUtil {

    public static JSONObject getDeviceInfo() {
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("systemVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        info.put("screenWidth", metrics.widthPixels);
        info.put("screenHeight", metrics.heightPixels);
        info.put("density", metrics.density);
        return info;
    }
}
