package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

/** Stand-in for the mini-app kernel's null-safe Bundle reads. */
public class BundleUtils {
    public static String getString(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return null;
        }
        Object value = bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** A boolean, or "true"/"false" text, under key; otherwise the default. */
    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static <T extends android.os.Parcelable> T getParcelable(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        try {
            return (T) bundle.getParcelable(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean contains(Bundle bundle, String key) {
        return bundle != null && key != null && bundle.containsKey(key);
    }

    /** The value under key as text; the default when there is none. */
    public static String getString(Bundle bundle, String key, String defaultValue) {
        String value = getString(bundle, key);
        return value == null ? defaultValue : value;
    }

    /** The bundle's entries as JSON (values as they are), or an empty object. */
    public static com.alibaba.fastjson.JSONObject toJSONObject(Bundle bundle) {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                json.put(key, bundle.get(key));
            }
        }
        return json;
    }

    /** The long under the key, 0 when the bundle is null or has none. */
    public static long getLong(Bundle bundle, String key) {
        return bundle == null ? 0L : bundle.getLong(key);
    }

    public static long getLong(Bundle bundle, String key, long defaultValue) {
        return bundle == null ? defaultValue : bundle.getLong(key, defaultValue);
    }

    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** Reads every value of the bundle now, so a bad parcel fails here rather than later. */
    public static void tryUnparcel(Bundle bundle) {
        if (bundle != null) {
            bundle.size();
        }
    }

    /** A copy of the bundle (null for null). */
    public static Bundle clone(Bundle bundle) {
        return bundle == null ? null : new Bundle(bundle);
    }
}
