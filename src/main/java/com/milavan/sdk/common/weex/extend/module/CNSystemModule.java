/*
 * Returns the device name from Build.DEVICE to JS in a map with the single key "device".
 */
package com.milavan.sdk.common.weex.extend.module;

import android.os.Build;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class CNSystemModule  extends WXModule {


    @JSMethod
    public void getDeviceInfo(JSCallback callback ) {
        Map map = new HashMap();
        map.put("device", Build.DEVICE);
        // The callback is used without a null check, so JS must always pass one.
        callback.invoke(map);
    }

}
