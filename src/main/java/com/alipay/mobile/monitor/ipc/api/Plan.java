package com.alipay.mobile.monitor.ipc.api;

/**
 * One way of hooking binder calls for monitoring; Init sets each plan up and takes it down again.
 */
public interface Plan {
    void setup();

    void unSetup();
}
