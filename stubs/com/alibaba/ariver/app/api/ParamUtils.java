package com.alibaba.ariver.app.api;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mini-app container's start-param helpers: the "magic options" a URL carries in
 * its "__webview_options__" query parameter, as key=value pairs joined by "&".
 */
public class ParamUtils {
    public static Map<String, String> parseMagicOptions(String url, boolean decode) {
        Map<String, String> options = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return options;
        }
        String raw;
        try {
            raw = Uri.parse(url).getQueryParameter("__webview_options__");
        } catch (Exception e) {
            return options;
        }
        if (TextUtils.isEmpty(raw)) {
            return options;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            options.put(pair.substring(0, eq), decode ? Uri.decode(value) : value);
        }
        return options;
    }

    /** Puts each entry of the params into the bundle, as the bundle type of its value. */
    public static void mergeParams(android.os.Bundle bundle, com.alibaba.fastjson.JSONObject params) {
        if (bundle == null || params == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value != null) {
                bundle.putString(entry.getKey(), value.toString());
            }
        }
    }

    /**
     * Gives the param one form: "true"/"yes" and "false"/"no" texts become booleans, so a flag
     * reads the same whichever type the caller passed; with decode, other texts are URL-decoded.
     */
    public static void unify(android.os.Bundle bundle, String key, boolean decode) {
        if (bundle == null || !(bundle.get(key) instanceof String)) {
            return;
        }
        String value = bundle.getString(key);
        if ("true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value)) {
            bundle.putBoolean(key, true);
        } else if ("false".equalsIgnoreCase(value) || "no".equalsIgnoreCase(value)) {
            bundle.putBoolean(key, false);
        } else if (decode) {
            bundle.putString(key, Uri.decode(value));
        }
    }
}
