/*
 * Carries out the public Mini calls against the mini-program container. init reads everything from
 * the config passed in, so the Builder must have set the application. It wires the container with
 * its providers, then adds page plugins, monitoring, debug-only account services, a geocode
 * service and the scheme step. The start methods turn a page and query into a launch Bundle.
 * closeApp exits running apps by id, and getFragment hands fragment creation to RVMain with an
 * extra timestamp Bundle.
 */
package com.milavan.minisdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alipay.android.phone.inside.api.accountopenauth.AccountOAuthServiceManager;
import com.alipay.android.phone.mobilesdk.monitor.MonitorFactoryBinder;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.ServiceDescription;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5AliAppUaProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5FileChooseProvider;
import com.alipay.mobile.nebula.provider.H5InsideCustomProvider;
import com.alipay.mobile.nebula.provider.H5NebulaDebugProvider;
import com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider;
import com.alipay.mobile.nebula.provider.InsideUserInfoProvider;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.provider.H5NewJSApiPermissionProviderImpl;
import com.alipay.mobile.nebulax.inside.TinyInit;
import com.alipay.mobile.nebulax.resource.sync.SyncDispatcher;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mypass.api.MYDispatcherManager;
import com.milavan.minisdk.account.AccountOAuthServiceImpl;
import com.milavan.minisdk.plugin.H5LinkPlugin;
import com.alipay.mobile.beehive.plugins.video.VideoInfoPlugin;
import com.alipay.mobile.beehive.video.h5.H5BeeVideoPlayerPlugin;
import com.milavan.minisdk.provider.CNGeocodeService;
import com.milavan.minisdk.provider.H5AliAppUaProviderImpl;
import com.milavan.minisdk.provider.H5FileChooseProviderImpl;
import com.milavan.minisdk.provider.H5InsideCustomProviderImpl;
import com.milavan.minisdk.provider.InsideTraceLogger;
import com.milavan.minisdk.provider.MyPresetProviderImpl;
import com.milavan.minisdk.provider.MyUserInfoProviderImpl;
import com.milavan.minisdk.provider.TinyInsideEnvProviderImpl;
import com.milavan.minisdk.temp.DpPlugin;
import com.milavan.minisdk.temp.MiniTemp;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Package-private; reached through Mini's static methods.
 */
class MiniInner {
    static void init(MiniConfig config) {
        // Publishes the application context before any container setup runs.
        ContextHolder.setContext(config.getApplication());
        // 容器初始化
        new TinyInit(config.getApplication())
                .setChannelId("official")
                .setExtDeviceId(config.getUtdid())
                .setTraceLogger(new InsideTraceLogger())
                .setCustomProviders(myProviders())
                .setAppCenterPresetProvider(new MyPresetProviderImpl())
                .setOnInitListener(new TinyInit.OnInitListener() {
                    // No extra work is done once the container reports it has initialised.
                    @Override
                    public void postInit() {
                    }
                })
                .setup();

        // 注册link插件
        H5Service h5Service = H5ServiceUtils.getH5Service();
        // Page plugins are registered only when the H5 service exists; otherwise they are skipped
        // without error.
        if (h5Service != null) {
            h5Service.getPluginManager().register(new H5LinkPlugin());
            // the page video players follow the page's back key, pause, resume and close
            h5Service.getPluginManager().register(new H5BeeVideoPlayerPlugin());
            // video posters and preloads for pages
            h5Service.getPluginManager().register(new VideoInfoPlugin());
        }
        // the page's "dp" action
        MiniTemp.getInstance().registerPlugin(DpPlugin.class);
        // app updates pushed by the sync channel
        SyncDispatcher.register();


        // 日志上报插件
        try {
            // A failure while binding the monitor is printed and swallowed, so the remaining init
            // steps still run.
            MonitorFactoryBinder.bind(config.getApplication());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // 测试模式
        if (isDebugMode(config.getApplication())) {
            // Only debuggable builds get the dispatcher and the OAuth service implementation;
            // other builds skip both.
            MYDispatcherManager.getInstance().getDispatcher().init(config.getApplication(), null);
            AccountOAuthServiceManager.getInstance().setOAuthService(new AccountOAuthServiceImpl());
        }

        // Registers CNGeocodeService under the GeocodeService interface name, so lookups by that
        // interface reach it.
        ServiceDescription geocodeServiceDescription;
        geocodeServiceDescription = new ServiceDescription();
        geocodeServiceDescription.setInterfaceClass(GeocodeService.class.getName());
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(geocodeServiceDescription, new CNGeocodeService());

        // 注册Scheme
        registerSchemeHandler();
    }

    private static void registerSchemeHandler() {
        SchemeService schemeService = (SchemeService) H5Utils.findServiceByInterface(SchemeService.class.getName());
    }

    /**
     * Does nothing in a non-debuggable build or when no debug provider is registered.
     */
    public static void openDebugSetting(Application application) {
        if (isDebugMode(application)) {
            H5NebulaDebugProvider debugProvider = (H5NebulaDebugProvider) H5Utils.getProvider(H5NebulaDebugProvider.class.getName());
            if (debugProvider != null) {
                debugProvider.openDebugSetting();
            }
        }
    }

    /**
     * Registers one page plugin; as in init, it silently skips when the H5 service is missing.
     */
    @Deprecated
    public static void registerPlugin(H5SimplePlugin plugin) {
        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (h5Service != null) {
            h5Service.getPluginManager().register(plugin);
        }
    }

    /**
     * Builds the launch Bundle from page, query and isAutoSnapshot; a null or empty page adds no
     * page key.
     */
    public static void startApp(String appId, String page, HashMap<String, String> queries) {
        Bundle param = new Bundle();
        if (!TextUtils.isEmpty(page)) {
            param.putString("page", page);
        }
        // A null or empty map adds no query, and any page stays as given.
        if (queries != null && queries.size() > 0) {
            // Entries are joined as key=value pairs with '&' in the map's iteration order, with no
            // encoding, and the trailing '&' is removed. Example: {a=1, b=2} gives "a=1&b=2",
            // possibly in the other order.
            StringBuilder q = new StringBuilder();
            Set<Map.Entry<String, String>> entries = queries.entrySet();
            for (Map.Entry<String, String> e : entries) {
                q.append(e.getKey() + "=" + e.getValue() + "&");
            }
            String query = q.toString();
            if (query.endsWith("&")) {
                query = query.substring(0, query.length() - 1);
            }
            param.putString("query", query);
            // The query is also folded into page: "pages/index" becomes "pages/index?a=1&b=2",
            // while "pages/index?" just gets the query appended.
            if (!TextUtils.isEmpty(page)) {
                page += (page.endsWith("?") ? query : ("?" + query));
                param.putString("page", page);
            }
        }
        param.putBoolean("isAutoSnapshot", true);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, param);
    }

    /**
     * Same steps as the map version, but the query string is used exactly as passed; an empty or
     * null query adds nothing.
     */
    public static void startApp(String appId, String page, String query) {
        Bundle param = new Bundle();
        if (!TextUtils.isEmpty(page)) {
            param.putString("page", page);
        }
        if (!TextUtils.isEmpty(query)) {
            param.putString("query", query);
            if (!TextUtils.isEmpty(page)) {
                page += (page.endsWith("?") ? query : ("?" + query));
                param.putString("page", page);
            }
        }
        param.putBoolean("isAutoSnapshot", true);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, param);
    }

    public static void closeApp(String appId) {
        // Walks every app on the container stack and exits each one whose id matches, so several
        // instances of one app all close. TextUtils.equals also treats two nulls as equal. A null
        // stack closes nothing.
        Stack<App> apps = RVProxy.get(AppManager.class).getAppStack();
        if (apps != null) {
            for (App app : apps) {
                if (TextUtils.equals(app.getAppId(), appId)) {
                    app.exit();
                }
            }
        }
    }

    /**
     * The caller's data Bundle is passed through unchanged. A separate Bundle carries the start
     * timestamp read from SystemClock.currentThreadTimeMillis().
     */
    public static void getFragment(Context activity, String appId, Bundle data, RVMain.Callback callback) {
        final Bundle fData = new Bundle();
        fData.putLong("jumpAppStartTimeStamp", SystemClock.currentThreadTimeMillis());
        RVMain.createFragment(activity, appId, data, fData, callback);
    }

    private static boolean isDebugMode(Application application) {
        // FLAG_DEBUGGABLE is set when the app is built debuggable; a non-zero AND means debug
        // mode.
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Maps each container provider interface's class name to the implementation it should use;
     * init passes this map to TinyInit.setCustomProviders.
     */
    private static Map<String, Object> myProviders() {
        Map<String, Object> providers = new HashMap<>();

        // 登录信息
        providers.put(InsideUserInfoProvider.class.getName(), new MyUserInfoProviderImpl());

        // 环境
        providers.put(H5EnvProvider.class.getName(), new TinyInsideEnvProviderImpl());

        // Ua
        providers.put(H5AliAppUaProvider.class.getName(), new H5AliAppUaProviderImpl());

        // 文件选择
        providers.put(H5FileChooseProvider.class.getName(), new H5FileChooseProviderImpl());

        providers.put(H5InsideCustomProvider.class.getName(), new H5InsideCustomProviderImpl());

        // 页面JSAPI权限
        providers.put(H5NewJSApiPermissionProvider.class.getName(), new H5NewJSApiPermissionProviderImpl());

        return providers;
    }
}
