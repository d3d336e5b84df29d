package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;

/** The account SDK's preferences: the full account info (JSON) and the cached avatar. */
public class SharePreUtil {
    private static final String PREFS = "cnloginsdk_prefs";
    private static final String KEY_FULL_INFO = "cn_full_info";
    private static final String KEY_AVATAR_URL = "avatar_url";
    private static final String KEY_AVATAR_FILE_NAME = "avatar_file_name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void persistCnFullInfo(Context context, String json) {
        if (context != null) {
            prefs(context).edit().putString(KEY_FULL_INFO, json).apply();
        }
    }

    public static CnFullInfo deserializeCnFullInfo(Context context) {
        String json = context == null ? null : prefs(context).getString(KEY_FULL_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, CnFullInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAvatarUrl(Context context) {
        return prefs(context).getString(KEY_AVATAR_URL, "");
    }

    public static void saveAvatarUrl(Context context, String url) {
        prefs(context).edit().putString(KEY_AVATAR_URL, url).apply();
    }

    public static String getAvatarFileName(Context context) {
        return prefs(context).getString(KEY_AVATAR_FILE_NAME, "");
    }

    public static void saveAvatarFileName(Context context, String fileName) {
        prefs(context).edit().putString(KEY_AVATAR_FILE_NAME, fileName).apply();
    }

    public static void clear(Context context) {
        if (context != null) {
            prefs(context).edit().clear().apply();
        }
    }
}
