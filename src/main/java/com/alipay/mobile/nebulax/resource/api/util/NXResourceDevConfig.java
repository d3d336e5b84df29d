/*
 * Reads developer settings for the resource module. A content provider is queried at a base URI
 * with the key appended; the base comes from NXResourceBizProxy or a fixed default. Separately,
 * the log level of a tag acts as a debug switch.
 */
package com.alipay.mobile.nebulax.resource.api.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;

public class NXResourceDevConfig {

    private static String getSettingBaseUrl() {
        NXResourceBizProxy bizProxy = RVProxy.get(NXResourceBizProxy.class);
        String baseUrl = null;
        if (bizProxy != null) {
            baseUrl = bizProxy.getSettingUrl();
        }
        // Falls back when the proxy is missing or returns null or an empty string.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "content://com.alipay.setting/";
        }
        return baseUrl;
    }

    public static boolean devConfigOpen(String tag) {
        // Outside debug builds no dev switch is ever on, whatever the log level.
        if (!NXResourceUtils.isDebug()) {
            return false;
        }
        int tagLen = tag.length();
        // Log.isLoggable 接收的tag长度不能大于23
        tag = tagLen > 23 ? tag.substring(tagLen - 23, tagLen) : tag;
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public static String getString(Context context, String key) {
        String ret = null;
        try {

            Uri baseUri = UrlUtils.parseUrl(getSettingBaseUrl() + key);

            Cursor cursor = context.getContentResolver().query(
                    baseUri,
                    new String[]{""},
                    "",
                    new String[]{},
                    "");

            if (cursor != null) {
                // Reads column 0 of every row and keeps the last. Null is returned when there is
                // no cursor, no row or any exception.
                while (cursor.moveToNext()) {
                    ret = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            RVLogger.e("getString exception", e);
        }
        return ret;
    }

    public static boolean getBoolean(Context context, String key) {
        boolean ret = false;
        try {
            Uri baseUri = UrlUtils.parseUrl(getSettingBaseUrl() + key);

            Cursor cursor = context.getContentResolver().query(
                    baseUri,
                    new String[]{""},
                    "",
                    new String[]{},
                    "");
            if (cursor == null) {
                return false;
            }
            // Only the first row counts, and only the integer 1 gives true; 0, 2, a missing row or
            // an exception all give false.
            if (cursor.moveToNext()) {
                int value = cursor.getInt(0);
                if (value == 1) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
            cursor.close();
        } catch (Exception e) {
            RVLogger.e("getBoolean exception", e);
        }
        return ret;
    }
}
