package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.text.TextUtils;

import com.alibaba.ariver.v8worker.V8Proxy;
import com.alipay.mobile.h5container.service.UcService;
import com.alipay.mobile.nebula.provider.H5UCProvider;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;

/**
 * The JS worker's access to the web kernel's native core library: its path comes from the H5
 * container's web kernel provider, unpacking is the web kernel service's start-up.
 */
public class NXV8ProxyImpl implements V8Proxy {
    @Override
    public String getWebViewCoreSoPath() {
        H5UCProvider provider = H5Utils.getProvider(H5UCProvider.class.getName());
        return provider == null ? null : provider.getWebViewCoreSoPath();
    }

    @Override
    public boolean unzipWebViewCoreSo() {
        UcService ucService = H5ServiceUtils.getUcService();
        return ucService != null && ucService.init(true);
    }

    /** The library's files belong to the web kernel service; nothing is removed here. */
    @Override
    public boolean removeWebViewCore() {
        return false;
    }

    /** 0 when a non-empty library file is at the path, -1 otherwise. */
    @Override
    public int quickVerifyWebViewCoreSo(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0 ? 0 : -1;
    }
}
