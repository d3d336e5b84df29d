package com.alipay.android.phone.home.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.openplatform.biz.city.HomeCityInfo;

/**
 * Stand-in for the home app's quick per-user store of the home city: preferences of the
 * application, one entry per user and key, the city kept as JSON.
 */
public class CityQuickStorageUtil {
    private static final String SP_NAME = "home_city_quick_storage";
    private static final String KEY_PICKER_SHOWED = "city_picker_showed";

    private static SharedPreferences sp() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static HomeCityInfo spGet(String userId, String key) {
        String json = sp().getString(userId + "_" + key, null);
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, HomeCityInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void spSet(String userId, String key, HomeCityInfo cityInfo) {
        sp().edit().putString(userId + "_" + key, JSON.toJSONString(cityInfo)).apply();
    }

    /** Whether the home city view is shown for this user; shown unless stored otherwise. */
    public static boolean getCityPickerShowedStatus(String userId) {
        return sp().getBoolean(userId + "_" + KEY_PICKER_SHOWED, true);
    }
}
