package com.alipay.mobile.worker.v8worker;

/** Stand-in for the V8 (J2V8) worker's hook that hears the worker script's console output. */
public interface JSConsoleCallback {
    void onConsoleMessage(String message);
}
