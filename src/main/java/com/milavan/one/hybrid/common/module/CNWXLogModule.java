/*
 * Lets Weex scripts write to the app log through info, error, debug, verbose and warn, each
 * passing the message to the matching Log level under the fixed tag "weexLog".
 */
package com.milavan.one.hybrid.common.module;

import com.milavan.one.hybrid.common.utils.Log;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class CNWXLogModule extends WXModule {
    public static final String TAG = "weexLog";


    @JSMethod
    public void info(String msg) {
        Log.i(TAG, msg);
    }

    @JSMethod
    public void error(String msg) {
        Log.e(TAG, msg);
    }

    @JSMethod
    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    @JSMethod
    public void verbose(String msg) {
        Log.v(TAG, msg);
    }

    @JSMethod
    public void warn(String msg) {
        Log.w(TAG, msg);
    }
}
