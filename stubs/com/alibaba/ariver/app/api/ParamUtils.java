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
}
