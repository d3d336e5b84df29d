/*
 * Routes Cube platform log calls to RVLogger, mapping Android log priorities to debug, warning or
 * error output; JavaScript log lines go to debug under this adapter's own tag.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.antfin.cube.platform.handler.ICKLogHandler;

public class LogHandlerAdapter implements ICKLogHandler {
    private static String logTag = NXUtils.LOG_TAG + ":LogHandlerAdapter";

    @Override
    public void log(Context context, int level, String tag, String content, Throwable throwable) {
        // levels follow Android log priorities: 2 verbose, 3 debug, 4 info, 5 warn, 6 error, 7 assert
        if (3 == level || 4 == level || 2 == level) {
            RVLogger.d(tag, content);
        } else if (6 == level || 7 == level) {
            RVLogger.e(tag, content, throwable);
        } else if (5 == level) {
            RVLogger.w(tag, content, throwable);
        }
    }

    @Override
    public void jsLog(Context context, String content) {
        RVLogger.d(logTag, content);
    }
}
