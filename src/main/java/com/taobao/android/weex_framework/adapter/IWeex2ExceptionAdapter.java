/*
 * Receives JavaScript exceptions for an instance, with an integer level and a message, and accepts
 * a crash URL.
 */
package com.taobao.android.weex_framework.adapter;

import com.taobao.android.weex_framework.MUSDKInstance;

public interface IWeex2ExceptionAdapter {
    void onJSException(MUSDKInstance instance, int level, String message);

    void setCrashUrl(String url);
}
