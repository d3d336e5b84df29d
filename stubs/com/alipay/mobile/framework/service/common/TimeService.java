package com.alipay.mobile.framework.service.common;

/**
 * Stand-in for the framework's server-time service. A host that syncs with its server registers
 * one; this plain one has no server and answers the device clock.
 */
public class TimeService {
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
