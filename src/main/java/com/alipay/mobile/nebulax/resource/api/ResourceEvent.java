package com.alipay.mobile.nebulax.resource.api;

/** Process and account events that ResourceReceiver turns into resource work. */
public enum ResourceEvent {
    PROCESS_LAUNCH,
    LOGIN
}
