package com.alipay.mobile.worker.v8worker;

/** Stand-in for the V8 (J2V8) worker's handler of what the worker script sends out: its postMessage to a page's render. */
public interface JsApiHandler {
    void postMessage(int pageId, String message);
}
