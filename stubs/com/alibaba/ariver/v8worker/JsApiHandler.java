package com.alibaba.ariver.v8worker;

/** Stand-in for the JSI worker's handler of what the worker script sends out: its postMessage to a page's render. */
public interface JsApiHandler {
    void postMessage(int pageId, String message);
}
