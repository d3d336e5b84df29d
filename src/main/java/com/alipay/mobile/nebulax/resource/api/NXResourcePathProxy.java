package com.alipay.mobile.nebulax.resource.api;

import android.content.Context;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Where mini-app packages are downloaded to and installed. */
@DefaultImpl("com.alipay.mobile.nebulax.resource.proxy.ResourcePathProxyImpl")
public interface NXResourcePathProxy extends Proxiable {
    String getInstallRootPath(Context context);

    String getDownloadRootPath(Context context);
}
