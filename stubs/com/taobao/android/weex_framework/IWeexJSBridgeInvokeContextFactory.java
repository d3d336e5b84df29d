/* Stand-in for the Weex 2 (MUS) render engine: makes the context object handed to each bridge call. */
package com.taobao.android.weex_framework;

public interface IWeexJSBridgeInvokeContextFactory {
    Object create(String apiName, String options);
}
