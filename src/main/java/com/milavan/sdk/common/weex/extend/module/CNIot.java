/*
 * Lets Weex pages open the IoT home page through IotManager, using the instance's context and
 * doing nothing when that context is null.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;

import com.milavan.wireless.iot.IotManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * 跳转 iot
 **/
public class CNIot extends WXModule {
    @JSMethod
    public void toIotHome() {
        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            return;
        }
        IotManager.getInstance(context).openIotPage();
    }
}
