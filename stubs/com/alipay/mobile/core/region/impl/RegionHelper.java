package com.alipay.mobile.core.region.impl;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Stand-in for the framework's region helper: the id of the signed-in user, as the log context knows it. */
public class RegionHelper {
    public static String getCurrentUserId() {
        return LoggerFactory.getLogContext().getUserId();
    }
}
