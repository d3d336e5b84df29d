/*
 * Supplies the web view core library path by returning the V8 shared-object path reported by the
 * WVCore singleton.
 */
package com.milavan.minisdk.provider;

import android.taobao.windvane.extra.core.WVCore;

import com.alipay.mobile.nebulauc.provider.H5UCProviderImpl;

public class CustomUCProviderImp extends H5UCProviderImpl {

    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }
}
