/*
 * Splits a URI's still-encoded query into a key-value map without decoding it.
 */
package com.milavan.bgxlibrary;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ParameterMaps {
	
	/**
	 * 解析未解码的query参数
	 * @param uri
	 * @return
	 */
	public static Map<String, String> encodedQueryParameters(Uri uri) {
        Map<String, String> params = new HashMap<String, String>();
        String query = uri.getEncodedQuery();
        if (query != null) {
            for (String param : query.split("&")) {
                // Splits only at the first '='. Example: "a=1&b=x%20y&c" gives {a=1, b=x%20y}, and
                // c is logged and skipped. A repeated key keeps its last value.
                int separator = param.indexOf("=");
                if (separator != -1) {
                    String key = param.substring(0, separator);
                    String value = param.substring(separator + 1);
                    params.put(key, value);
                } else {
                	Log.w("ParametersParseError", "query: " + query);
                }
            }
        }
        return params;
    }
}
