package com.milavan.minisdk.proxy;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReq;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppRes;
import com.alipay.mobile.nebulax.resource.biz.appinfo.PackageDownloader;
import com.milavan.minisdk.MiniConfig;

import java.util.concurrent.Future;

/**
 * Package downloads and the gateway address of the mini-programs. Package and plug-in info are
 * not asked here (null), so the container keeps what it has; app info passes unchanged.
 */
public class CustomResourceNetworkProxyImpl implements NXResourceNetworkProxy {

    /**
     * The download runs in the background; there is no handle to cancel it, so the result is null.
     */
    @Override
    public Future addDownload(PackageDownloadRequest request, PackageDownloadCallback callback) {
        PackageDownloader.get().addDownload(request, callback);
        return null;
    }

    @Override
    public String requestPackageInfo(String reqJson, AppReq reqContext) {
        return null;
    }

    @Override
    public String requestPluginInfo(String clientId, String clientVersion, String query, AppInfoScene scene, Bundle param) {
        return null;
    }

    /**
     * The same gateway as the container's environment provider.
     */
    @Override
    public String getGatewayUrl() {
        return ReadSettingServerUrl.getInstance().getGWFURL(MiniConfig.getInstance().getApplication());
    }

    @Override
    public PackageReqContext getPackageReqContext(String appId) {
        return null;
    }

    @Override
    public AppRes filterAppRes(AppRes response) {
        return response;
    }
}
