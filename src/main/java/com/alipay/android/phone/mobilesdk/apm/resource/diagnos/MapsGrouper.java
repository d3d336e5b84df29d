package com.alipay.android.phone.mobilesdk.apm.resource.diagnos;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups maps entries by kind and sums them: each kind maps to {entry count, total size in kB}.
 * The kind is the name of an anonymous region ("[anon:...]", "[stack]"), the file type of a mapped
 * file (so, apk, dex, oat, art, jar, ttf...), "anon" for nameless memory and "other" else.
 */
public class MapsGrouper {

    public Map<String, long[]> group(List<MapsParser.MapEntry> entries) {
        Map<String, long[]> groups = new HashMap<String, long[]>();
        if (entries == null) {
            return groups;
        }
        for (MapsParser.MapEntry entry : entries) {
            String kind = kindOf(entry.path);
            long[] sum = groups.get(kind);
            if (sum == null) {
                sum = new long[2];
                groups.put(kind, sum);
            }
            sum[0]++;
            sum[1] += entry.size() / 1024;
        }
        return groups;
    }

    static String kindOf(String path) {
        if (path == null || path.isEmpty()) {
            return "anon";
        }
        if (path.startsWith("[")) {
            int colon = path.indexOf(':');
            int close = path.indexOf(']');
            if (close < 0) {
                return "other";
            }
            return colon > 0 && colon < close ? path.substring(1, colon) : path.substring(1, close);
        }
        int slash = path.lastIndexOf('/');
        String name = path.substring(slash + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "other";
    }
}
