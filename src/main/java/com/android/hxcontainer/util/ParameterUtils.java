/*
 * Reads page routing values from an Intent and query parameters from URLs into Bundles and maps.
 */
package com.android.hxcontainer.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ParameterUtils {

    /**
     * A null intent gives null, and so does a missing extra.
     */
    static String _parse(Intent intent, String identify) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(identify);
    }

    public static String parsePageName(Intent intent) {
        return _parse(intent, "pageName");
    }

    public static String parsePageUrl(Intent intent) {
        return _parse(intent, "pageUrl");
    }

    public static String parseRouteKey(Intent intent) {
        return _parse(intent, "routeKey");
    }

    public static Bundle parseIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            bundle = new Bundle();
        }
        String pageName = ParameterUtils.parsePageName(intent);
        // Missing extras are stored as null values, so these keys are always present in the
        // result.
        bundle.putString("pageName", pageName);
        String pageUrl = ParameterUtils.parsePageUrl(intent);
        bundle.putString("pageUrl", pageUrl);

        String routeKey = ParameterUtils.parseRouteKey(intent);
        bundle.putString("routeKey", routeKey);

        if(!TextUtils.isEmpty(pageUrl)) {
            Uri data = Uri.parse(pageUrl);
            if(data != null) {
                Map<String, String> params = null;
                try {
                    params = ParameterUtils.getEncodedQueryParameters(data);
                } catch (Exception e) {
                    // A parse failure is only logged, and the bundle is still returned without
                    // query parameters.
                    Log.e("HxWeexContainerActivity", "ParameterMaps encodedQueryParameters error:" +data);
                }

                if (params != null) {
                    for (String key : params.keySet()) {
                        try {
                            // The decoder turns "+" into a space. A malformed escape such as
                            // "a%zz" throws IllegalArgumentException, and the raw value is stored
                            // instead.
                            bundle.putString(key, URLDecoder.decode(params.get(key)));
                        } catch (IllegalArgumentException e) {
                            bundle.putString(key, params.get(key));
                        }
                    }
                }

            }
        }

        return bundle;
    }

    /**
     * Splits the still-encoded query on "&" and each pair at its first "=". For "a=1&b&c=x=y" this
     * gives a to "1" and c to "x=y", and logs a warning for "b". A repeated key keeps its last
     * value.
     */
    public static Map<String, String> getEncodedQueryParameters(Uri uri) {
        Map<String, String> map = new HashMap<>();
        String query = uri.getEncodedQuery();
        if (query != null) {
            String[] pairs = query.split("&");

            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                if (idx != -1) {
                    map.put(pair.substring(0, idx), pair.substring(idx + 1));
                } else {
                    Log.w("ParametersParseError", "query: " + query);
                }
            }
        }

        return map;
    }

    public static String parseKeyFromUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return url;
        }

        // The query is cut first, so scheme text inside it cannot be touched by the replace below.
        int index = url.indexOf("?");
        if(index >= 0) {
            url = url.substring(0, index);
        }

        // Non-http URLs are returned with only the query removed, and any fragment after the path
        // stays.
        if(url.startsWith("http://") || url.startsWith("https://")) {
            url = url.replace("http://", "").replace("https://", "");
            index = url.indexOf("/");
            if(index >= 0) {
                url = url.substring(index);
            }
        }
        return url;
    }
}
