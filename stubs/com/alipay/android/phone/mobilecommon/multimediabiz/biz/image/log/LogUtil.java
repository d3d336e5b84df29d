package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.log;

import com.alipay.xmedia.common.biz.log.Logger;

/** Stand-in for the media module's image log helper: tagged loggers over the trace log. */
public class LogUtil {
    public static Logger getFgbgMonitor(String tag) {
        return new Logger("FgBgMonitor_" + tag);
    }
}
