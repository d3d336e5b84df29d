/*
 * Builds a map from each decoded query parameter name of a Uri to its value. Names are split out
 * of the raw encoded query, and each name's value is then looked up through the Uri, which gives
 * the first value when a name repeats.
 */
package com.milavan.phoenix.tool;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Maps {
    public static Map<String, String> paramMap(Uri uri) {
        Map<String, String> result = new HashMap<>();
        for (String key : getQueryParameterNames(uri)) {
            result.put(key, uri.getQueryParameter(key));
        }
        return result;
    }


    /**
     * Splitting the encoded query before decoding keeps an encoded '&' or '=' inside a name from
     * being treated as a separator.
     */
    private static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) return Collections.emptySet();
        Set<String> names = new LinkedHashSet<>();
        int start = 0;
        // Trace "a=1&b&c=3": the first pass takes "a" and sets start to 4; for "b" the next '=' is
        // past the '&' at 5, so the name ends at 5; "c" is last; a trailing '&' adds nothing.
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = query.substring(start, separator);
            names.add(Uri.decode(name));
            start = end + 1;
        } while (start < query.length());
        return Collections.unmodifiableSet(names);
    }
}
