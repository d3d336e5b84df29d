package com.taobao.hyengine.hyquickjs.jsi.js;

/**
 * Java code behind a JS function.
 */
public interface JSCallback {
    JSValue onCallFunction(Arguments arguments);
}
