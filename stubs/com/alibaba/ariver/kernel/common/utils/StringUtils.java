package com.alibaba.ariver.kernel.common.utils;

import java.util.Collection;

/** Stand-in for the mini-app kernel's text helpers. */
public class StringUtils {
    /** The items of the collection as text, separated by commas ("null" for null). */
    public static String collection2String(Collection<?> collection) {
        if (collection == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (Object item : collection) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
