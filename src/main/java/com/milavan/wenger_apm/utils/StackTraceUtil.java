package com.milavan.wenger_apm.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A throwable's stack trace as text.
 */
public class StackTraceUtil {

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
