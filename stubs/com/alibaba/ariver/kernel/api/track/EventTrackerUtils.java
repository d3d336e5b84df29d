package com.alibaba.ariver.kernel.api.track;

import java.util.Map;

/** Stand-in for the mini-app kernel's tracking helpers. */
public class EventTrackerUtils {
    /** Joins the attributes as key=value pairs separated by '^'. */
    public static String getExtraAttrByJoinList(Map<String, Object> attrs) {
        if (attrs == null || attrs.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : attrs.entrySet()) {
            if (builder.length() > 0) {
                builder.append('^');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    private static final java.util.concurrent.atomic.AtomicInteger INDEX = new java.util.concurrent.atomic.AtomicInteger();

    /** A tracker id unique in this process: the prefix and a running index. */
    public static String getTrackerIdWithIndex(String prefix) {
        return prefix + "_" + INDEX.incrementAndGet();
    }

    /** Starts the numbering of getTrackerIdWithIndex again. */
    public static void clearTrackIdIndexDict() {
        INDEX.set(0);
    }
}
