/*
 * Splits a URI's raw, still-encoded query into a map from key to value without decoding either
 * part. Each pair is cut at its first "=", so "a=1&b=x=y" gives a→1 and b→x=y. Pairs without "="
 * are logged and skipped, a repeated key keeps its last value, and a missing query gives an empty
 * map.
 */
package com.milavan.one.hybrid.util;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ParameterUtils {
    public static Map<String, String> encodedQueryParameters(Uri url) {
        Map<String, String> result = new HashMap<>();
        String query = url.getEncodedQuery();
        if (null != query) {
            String[] params = query.split("&");
            for (String param : params) {
                int index = param.indexOf("=");

                if (index != -1) {
                    String key = param.substring(0, index);
                    String value = param.substring(index + 1);
                    result.put(key, value);
                } else {
                    Log.w("ParametersParseError", "query: " + query);
                }
            }
        }
        return result;
    }
}
