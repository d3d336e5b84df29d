/*
 * Declares the network operations the resource layer obtains through RVProxy: package downloads,
 * package and plugin info requests, the gateway address, per-app request context and response
 * filtering.
 */
package com.alipay.mobile.nebulax.resource.api;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReq;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppRes;

import java.util.concurrent.Future;

public interface NXResourceNetworkProxy extends Proxiable {
    /**
     * Interface fields are implicitly public static final, so this address is a compile-time
     * constant.
     */
    String ONLINE_GW = "https://mobilegw.alipay.com/mgw.htm";
    
    Future addDownload(final PackageDownloadRequest request, final PackageDownloadCallback callback);

    String requestPackageInfo(final String reqJson, AppReq reqContext);
    
    String requestPluginInfo(String clientId, String clientVersion, String query, AppInfoScene scene, Bundle param);

    String getGatewayUrl();
    
    PackageReqContext getPackageReqContext(String appId);

    AppRes filterAppRes(AppRes response);

    /**
     * Plain holder of four public mutable strings. Being nested in an interface, it is implicitly
     * static and needs no outer instance.
     */
    class PackageReqContext {
        public String bundleId;
        public String channelId;
        public String env;
        public String sdkVersion;

    }
}
