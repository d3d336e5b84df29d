/*
 * Wires the hybrid framework into the app at startup. initApp stores the application context,
 * hands the tracking hook to HeManager and registers the hybrid API classes and one custom
 * component. It then registers an He plugin or module with four containers (mini, Weex, WindVane,
 * Weex 2) and starts ActivityManagerUtil. initAfterLaunch later stores a Config and hooks up the
 * fifth container, Nebula. Every container step goes through loadHxContainer, which logs the
 * outcome instead of rethrowing the errors it catches.
 */
package com.milavan.wireless.hybridx;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.sdk.common.weexv2.Weex2ModuleBridgeAdapter;
import com.milavan.sdk.common.weexv2.module.WX2CNCFileModule;
import com.milavan.sdk.common.weexv2.module.WX2UserTrackModule;
import com.milavan.wireless.hybridx.ecology.api.alipay.HxAlipayApi;
import com.milavan.wireless.hybridx.ecology.api.api.HxApi;
import com.milavan.wireless.hybridx.ecology.api.base.HxBaseApi;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheApi;
import com.milavan.wireless.hybridx.ecology.api.container.HxContainerApi;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventApi;
import com.milavan.wireless.hybridx.ecology.api.file.HxFileApi;
import com.milavan.wireless.hybridx.ecology.api.image.HxImageApi;
import com.milavan.wireless.hybridx.ecology.api.location.HxLocationApi;
import com.milavan.wireless.hybridx.ecology.api.media.HxMediaApi;
import com.milavan.wireless.hybridx.ecology.api.monitor.HxMonitorApi;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkApi;
import com.milavan.wireless.hybridx.ecology.api.orange.HxOrangeApi;
import com.milavan.wireless.hybridx.ecology.api.oss.HxOssApi;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterApi;
import com.milavan.wireless.hybridx.ecology.api.share.HxShareApi;
import com.milavan.wireless.hybridx.ecology.api.tool.HxToolApi;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerApi;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentApi;
import com.milavan.wireless.hybridx.ecology.api.user.HxUserApi;
import com.milavan.wireless.hybridx.ecology.nativex.test.HxTestCpt;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.IHybridUT;
import com.milavan.wireless.hybridx.framework.nativex.CustomCptManager;
import com.milavan.wireless.hybridx.framework.util.ActivityManagerUtil;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.he.mini.HeMiniActivityManager;
import com.milavan.wireless.hybridx.he.nebula.HeNebulaPlugin;
import com.milavan.wireless.hybridx.he.weex.HeWeexPlugin;
import com.milavan.wireless.hybridx.he.weex2.HeWeex2Module;
import com.milavan.wireless.hybridx.he.wv.HeWindvanePlugin;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class Initer {
    /**
     * This stays null until initAfterLaunch runs, so getConfig returns null before that.
     */
    private static Config sConfig;

    public static Config getConfig() {
        return sConfig;
    }

    /**
     * The context and tracking hook are set before any registration. APIs and components are
     * registered before the containers are hooked up. Nebula is not set up here.
     */
    public static void initApp(Application application, IHybridUT iHybridUT) {
        // context使用
        ContextUtil.setContext(application);

        // 埋点
        HeManager.getInstance().setiHybridUT(iHybridUT);

        // HxApi注册
        registerCustomApi();

        // 自定义组件
        registerCustomCpt();

        // hx容器加载
        loadHxContainer(0);
        // Code 3 (Nebula) is skipped here and runs in initAfterLaunch. An error caught inside one
        // container step does not stop the next step.
        loadHxContainer(1);
        loadHxContainer(2);
        loadHxContainer(4);
        ActivityManagerUtil.getInstance().init(application);
    }

    /**
     * The Nebula step looks up H5Service through H5Utils at call time. Any failure in that lookup
     * or in the registration is only logged, and the plugin then stays unregistered.
     */
    public static void initAfterLaunch(Config config) {
        sConfig = config;

        loadHxContainer(3);
    }

    /**
     * Registers 20 API classes with the HeManager singleton. Nothing else in this class registers
     * APIs, so a new API needs a line here.
     */
    private static void registerCustomApi() {
        HeManager.getInstance().registerHybridApi(HxApi.class);

        HeManager.getInstance().registerHybridApi(HxBaseApi.class);
        HeManager.getInstance().registerHybridApi(HxFileApi.class);
        HeManager.getInstance().registerHybridApi(HxImageApi.class);
        HeManager.getInstance().registerHybridApi(HxLocationApi.class);
        HeManager.getInstance().registerHybridApi(HxMonitorApi.class);
        HeManager.getInstance().registerHybridApi(HxNetworkApi.class);
        HeManager.getInstance().registerHybridApi(HxOrangeApi.class);
        HeManager.getInstance().registerHybridApi(HxRouterApi.class);
        HeManager.getInstance().registerHybridApi(HxToolApi.class);
        HeManager.getInstance().registerHybridApi(HxTrackerApi.class);
        HeManager.getInstance().registerHybridApi(HxUserApi.class);
        HeManager.getInstance().registerHybridApi(HxCacheApi.class);
        HeManager.getInstance().registerHybridApi(HxShareApi.class);
        HeManager.getInstance().registerHybridApi(HxOssApi.class);
        HeManager.getInstance().registerHybridApi(HxAlipayApi.class);
        HeManager.getInstance().registerHybridApi(HxMediaApi.class);
        HeManager.getInstance().registerHybridApi(HxEventApi.class);

        // 容器相关接口
        HeManager.getInstance().registerHybridApi(HxContainerApi.class);

        // UIComponent接口
        HeManager.getInstance().registerHybridApi(HxUiComponentApi.class);
    }

    /**
     * Registers HxTestCpt with CustomCptManager under the name "HxTestCpt".
     */
    private static void registerCustomCpt() {
        CustomCptManager.getInstance().registerCustomCpt("HxTestCpt", HxTestCpt.class);
    }

    /**
     * Dispatches on a container code: 0 mini, 1 Weex, 2 WindVane, 3 Nebula, 4 Weex 2. Any other
     * value does nothing. The mini, WindVane and Nebula branches catch Throwable, the Weex branch
     * only WXException and the Weex 2 branch only Exception, so other errors from those two reach
     * the caller.
     */
    private static void loadHxContainer(int containerType) {
        if (containerType == 0) {
            LogUtil.log("He", "loadHxContainer (mini) 开始");
            try {
                HeMiniActivityManager.getInstance().init();
                LogUtil.log("He", "loadHxContainer (mini) 成功");
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.log("He", "loadHxContainer (mini) 失败");
            }
        } else if (containerType == 1) {
            LogUtil.log("He", "loadHxContainer (weex) 开始");
            try {
                // WXSDKEngine.registerModule declares WXException, which is the only error this
                // branch catches.
                WXSDKEngine.registerModule("HeWeexPlugin", HeWeexPlugin.class);
                LogUtil.log("He", "loadHxContainer (weex) 成功");
            } catch (WXException e) {
                LogUtil.log("He", "loadHxContainer (weex) 失败");
            }//end try
        } else if (containerType == 2) {
            LogUtil.log("He", "loadHxContainer (windvane) 开始");
            try {
                WVPluginManager.registerPlugin("HeWindvanePlugin", HeWindvanePlugin.class, true);
                LogUtil.log("He", "loadHxContainer (windvane) 成功");
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.log("He", "loadHxContainer (windvane) 失败");
            }
        } else if (containerType == 3) {
            LogUtil.log("He", "loadHxContainer (nebula) 开始");
            try {
                // The lookup, the cast and getPluginManager all sit inside the try, so an error
                // from any of them ends in the failure log.
                H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
                h5Service.getPluginManager().register(new HeNebulaPlugin());
                LogUtil.log("He", "loadHxContainer (nebula) 成功");
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.log("He", "loadHxContainer (nebula) 失败");
            }
        }else if (containerType == 4){
            LogUtil.log("He", "loadHxContainer (weex2) 开始");
            try {
                // The modules are registered one by one before the bridge adapter is set. A
                // failure partway leaves the earlier modules registered and skips the rest,
                // including the adapter.
                MUSEngine.registerModule("HeWeex2Module", HeWeex2Module.class);
                // the Weex 2 versions of the Weex modules "CNCFile" and "userTrack"; other Weex
                // modules are reached through the bridge adapter
                MUSEngine.registerModule("CNCFile", WX2CNCFileModule.class);
                MUSEngine.registerModule("userTrack", WX2UserTrackModule.class);
                MUSDKManager.getInstance().setBridgeAdapter(new Weex2ModuleBridgeAdapter());
                LogUtil.log("He", "loadHxContainer (weex2) 成功");
            } catch (Exception e) {
                LogUtil.log("He", "loadHxContainer (weex2) 失败");
            }//end try
        }

    }

    /**
     * Carries no fields; initAfterLaunch only stores the instance so that getConfig can return it.
     */
    public static class Config {
    }

    public static void openHxDevDebugger() {
    }

    public static void openHxDemoMini() {
    }

}
