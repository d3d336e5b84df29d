/* Stand-in for the page-performance monitor (APM) framework: full topic names of procedures. */
package com.taobao.monitor.impl.util;

public class TopicUtils {
    private static final String PREFIX = "/pageLoad";

    public static String getFullTopic(String topic) {
        return PREFIX + topic;
    }
}
