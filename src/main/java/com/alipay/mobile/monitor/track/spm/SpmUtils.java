package com.alipay.mobile.monitor.track.spm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers for SPM values.
 */
public class SpmUtils {
    /** The value itself, or "" for null. */
    public static String getString(String value) {
        return value == null ? "" : value;
    }

    /** The key a page object (activity, fragment, view) is kept under: its toString(); null for none. */
    public static String getViewKey(Object view) {
        return view == null ? null : view.toString();
    }

    private static final char[] DIGITS_64 =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ+/".toCharArray();

    /** A time (ms) written in base 64, shorter than in base 10. */
    public static String c10to64(long value) {
        if (value <= 0) {
            return "0";
        }
        StringBuilder builder = new StringBuilder();
        while (value > 0) {
            builder.append(DIGITS_64[(int) (value & 63)]);
            value >>>= 6;
        }
        return builder.reverse().toString();
    }

    /** How a page names the page it came from: that page's id. */
    public static String getRefer(SpmInfo spmInfo) {
        return spmInfo == null ? null : spmInfo.pageId;
    }

    public static String getLastClick(SpmInfo spmInfo) {
        return spmInfo == null ? null : spmInfo.lastClickSpm;
    }

    /** The page type the spm tracker is given (5: a native page) as the behaviour tracker's type. */
    public static com.alipay.mobile.monitor.track.tracker.PageInfo.PageType convertPageType(int pageType) {
        return pageType == 5 ? com.alipay.mobile.monitor.track.tracker.PageInfo.PageType.PageTypeNative
                : com.alipay.mobile.monitor.track.tracker.PageInfo.PageType.PageTypeNone;
    }

    /** Without app params the tracker runs in lite mode: nothing beyond its own records. */
    public static void runPiplineValveInLiteProcess() {
        LoggerFactory.getTraceLogger().info("SpmUtils", "no app params getter, spm tracker runs in lite mode");
    }

    public static Map<String, String> copyMap(HashMap<String, String> map) {
        return map == null ? null : new HashMap<String, String>(map);
    }

    /** A page event goes out as an AntEvent only when there is no behaviour logger. */
    public static boolean checkAntEvent(Behavor behavor) {
        return behavor != null && LoggerFactory.getBehavorLogger() == null;
    }

    public static void pageEvent(Behavor behavor) {
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("pageMonitor");
        builder.setBizType("spm");
        builder.setLoggerLevel(2);
        for (Map.Entry<String, String> entry : behavor.getExtParams().entrySet()) {
            builder.addExtParam(entry.getKey(), entry.getValue());
        }
        builder.build().send();
    }

    public static boolean invalidSpm(String spm) {
        return TextUtils.isEmpty(spm);
    }

    /**
     * New trace params over old ones: two JSON objects are merged, the new values winning; any
     * other form replaces the old.
     */
    public static String refreshParam(String params, String old) {
        if (TextUtils.isEmpty(old)) {
            return params;
        }
        if (TextUtils.isEmpty(params)) {
            return old;
        }
        try {
            JSONObject oldObject = JSON.parseObject(old);
            JSONObject newObject = JSON.parseObject(params);
            if (oldObject != null && newObject != null) {
                oldObject.putAll(newObject);
                return oldObject.toJSONString();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().info("SpmUtils", "refreshParam, not JSON: " + e.getMessage());
        }
        return params;
    }

    /** A native page is an object (activity, fragment, view); H5 and mini-app pages come as token strings. */
    public static boolean isNative(Object view) {
        return view != null && !(view instanceof String);
    }
}
