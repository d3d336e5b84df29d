/*
 * Sets up the WindVane web container. It picks the environment and logging from an integer env and
 * passes the app key and UC secret to WindVaneSDK.init. It then registers the JS bridge, the Mtop
 * plugin, APIs, monitoring, upload, debug, scheme interception, offline packages, config lookup
 * and a core event callback. Nothing here reads MiniConfig, so the caller supplies every value.
 */
package com.milavan.minisdk;

import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.WVSchemeProcessor;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.extra.uc.WVCoreSettings;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.webview.CoreEventCallback;
import android.taobao.windvane.webview.WVSchemeInterceptService;

import com.taobao.mtop.wvplugin.MtopWVPlugin;

public class WV {
    public static void init(Context context, int env, String appKey, String ucAppKeySec) {
        // Logging is on for every env except 3, the value mapped to ONLINE below.
        WindVaneSDK.openLog(env != 3);
        // Env mapping: 3 gives ONLINE, 2 gives PRE, and any other value, including 0 or 1, stays
        // DAILY.
        EnvEnum currEnv = EnvEnum.DAILY;
        if (env == 3) {
            currEnv = EnvEnum.ONLINE;
        } else if (env == 2) {
            currEnv = EnvEnum.PRE;
        }
        WindVaneSDK.setEnvMode(currEnv);

        WVAppParams appParams = new WVAppParams();
        appParams.appKey = appKey;
        // The single UC secret is wrapped in a one-element array, the form WVAppParams holds.
        appParams.ucsdkappkeySec = new String[]{ucAppKeySec};

        // The keys set above reach the SDK only through this call; the registrations below follow
        // it.
        WindVaneSDK.init(context, appParams);
        WVJsBridge.getInstance().init();
        // 注册Mtop插件
        MtopWVPlugin.register();
        WVAPI.setup();
        WVMonitor.init();

        //register TBUploadService
        WVCamera.registerUploadService(TBUploadService.class);
        //register debug
        WVDebug.init();
        // Installs WVSchemeProcessor as the URL interceptor for scheme handling.
        WVSchemeInterceptService.registerWVURLintercepter(new WVSchemeProcessor());
        // 注册离线包插件
        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
        // The offline package config is registered just before the manager's init; the second
        // argument is always true.
        WVPackageAppManager.getInstance().init(context, true);
        TBJsApiManager.initJsApi();
        // 启用配置查询
        TBConfigManager.getInstance().init(context);
        // core事件监听
        WVCoreSettings.getInstance().setCoreEventCallback(new CoreEventCallback(){
            // Both core callbacks only call the base implementation and add no behaviour of their
            // own.
            @Override
            public void onCoreSwitch() {
                super.onCoreSwitch();
            }

            @Override
            public void onUCCorePrepared() {
                super.onUCCorePrepared();
            }
        });
    }
}
