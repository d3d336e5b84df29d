/*
 * Declares a Weex module whose two JavaScript-callable methods, for screen-shot control, take a
 * callback, and for disabling also a lock type.
 */
package com.milavan.cs.base;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Module for device operations
 */
public class CNCWBDeviceUtil extends WXModule {
    @JSMethod
    public void enableScreenShot(JSCallback callback) {
    }

    @JSMethod
    public void disableScreenShot(String lockType, JSCallback callback) {
    }
}
