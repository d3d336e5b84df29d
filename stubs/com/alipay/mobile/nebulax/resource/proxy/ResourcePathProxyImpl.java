package com.alipay.mobile.nebulax.resource.proxy;

import android.content.Context;

import com.alipay.mobile.nebulax.resource.api.NXResourcePathProxy;

import java.io.File;

/**
 * Stand-in for the mini-app container's package path proxy: packages install under
 * files/nebulaResource and download to files/nebulaDownload/downloads.
 */
public class ResourcePathProxyImpl implements NXResourcePathProxy {
    @Override
    public String getInstallRootPath(Context context) {
        return new File(context.getFilesDir(), "nebulaResource").getAbsolutePath();
    }

    @Override
    public String getDownloadRootPath(Context context) {
        return new File(context.getFilesDir(), "nebulaDownload" + File.separator + "downloads").getAbsolutePath();
    }
}
