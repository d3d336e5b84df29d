/*
 * Static helpers for comparing dotted version strings and for testing whether TopicManager holds a
 * config for a topic.
 */
package com.milavan.wireless.cdss.utils;

import com.milavan.wireless.cdss.core.TopicManager;

public class TopicUtil {

    /**
     * 比较两个以点分隔的版本号
     *
     * @param version1 版本字符串
     * @param version2 版本字符串
     * @return -1、0 或 1
     */
    public static int versionCompare(String version1, String version2) {
        // Segments are compared as integers, so "1.2.10" beats "1.2.9"; when one string is a
        // prefix of the other, the longer wins, making "1.2" less than "1.2.0". A non-numeric
        // differing segment throws NumberFormatException.
        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");
        int i = 0;
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            return Integer.signum(vals1.length - vals2.length);
        }
    }

    public static boolean isDbStoreMode(String topic) {
        return TopicManager.getInstance().findConfigByTopic(topic) != null;
    }
}
