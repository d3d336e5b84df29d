/*
 * Implements TraceExecutor by writing each trace call as one debug log line under the caller's
 * tag, with touch type, action type and ext map.
 */
package com.alipay.mobile.antui.excutor.impl;

import android.util.Log;

import com.alipay.mobile.antui.excutor.TraceExecutor;

import java.util.Map;

public class BaseTraceExecutorImpl implements TraceExecutor {
    @Override
    public void trace(String tag, String touchType, int actionType, Map<String,String> ext) {
        Log.d(tag, "bizType:" + touchType + ", loggerLevel: " + actionType + ", ext: " + ext);
    }


}
