package com.alipay.mypass.api;

import android.app.Application;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Stand-in for the debug-pass SDK's dispatcher; the debug host is not in this build, so init only logs. */
public class MYDispatcher {
    public void init(Application application, Object config) {
        LoggerFactory.getTraceLogger().info("MYDispatcher", "init " + config);
    }
}
