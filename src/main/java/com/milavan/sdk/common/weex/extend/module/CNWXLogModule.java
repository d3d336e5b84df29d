/*
 * Forwards Weex log calls to the SDK Log wrapper, one level per method, all under the tag weexLog
 * so page messages can be filtered separately from native ones.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.util.Log;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * 日志打点相关
 */

public class CNWXLogModule extends WXModule {

    public static final String TAG = "weexLog";

    @JSMethod
    public void info(String info) {
      Log.i(TAG,info);
    }

    @JSMethod
    public void error(String info) {
      Log.e(TAG,info);
    }

    @JSMethod
    public void debug(String info) {
      Log.d(TAG,info);
    }

    @JSMethod
    public void verbose(String info) {
      Log.v(TAG,info);
    }

    @JSMethod
    public void warn(String info) {
      Log.w(TAG,info);
    }


}
