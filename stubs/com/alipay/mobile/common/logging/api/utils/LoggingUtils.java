package com.alipay.mobile.common.logging.api.utils;

import java.util.Map;

/** Stand-in for the log library's helpers: ext params as one "key=value^key=value" string. */
public class LoggingUtils {
    public static String convertExtParams2String(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('^');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
