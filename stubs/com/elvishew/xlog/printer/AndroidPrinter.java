package com.elvishew.xlog.printer;

import android.util.Log;

/** Stand-in for the xlog library's logcat printer: long messages are split into logcat-sized chunks. */
public class AndroidPrinter {
    static final int MAX_LENGTH_OF_SINGLE_MESSAGE = 4063;

    public void println(int logLevel, String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        int start = 0;
        do {
            int end = Math.min(msg.length(), start + MAX_LENGTH_OF_SINGLE_MESSAGE);
            Log.println(logLevel, tag, msg.substring(start, end));
            start = end;
        } while (start < msg.length());
    }
}
