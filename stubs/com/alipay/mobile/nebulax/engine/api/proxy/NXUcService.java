package com.alipay.mobile.nebulax.engine.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's service of the third-party web kernel. */
@DefaultImpl("com.alipay.mobile.nebulax.integration.base.proxy.NXUcServiceProxy")
public interface NXUcService extends Proxiable {
    /** The kernel's version, or null when the kernel is not loaded. */
    String getUcVersion();

    /** The kernel's default user agent, or null to use the system web view's. */
    String getDefaultUserAgent(Context context);
}
