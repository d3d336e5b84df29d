package com.taobao.android.weex_framework.tool.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time format of the log window.
 */
class MUSLogUtil {
    static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }
}
