package com.alipay.mobile.common.logging.api.monitor;

/** Stand-in for the monitor's kinds of power use. */
public enum BatteryID {
    LOCATION
}
