/*
 * Picks the rendering engine and page type for each page pushed in a hybrid app, and may rewrite
 * its route. setNode must run first so that app and vhost are set. After that, onResourceParsed
 * can read route.json's pageMapping into the routes map, but only when the app's start params
 * enable cube view. interceptPushPage looks up the pushed path in that map. On first use it
 * creates a web or cube engine and registers it on the engine proxy, then writes pageType (and
 * cube_resources for cube pages) into the start params. onAppDestroy empties the map and drops the
 * app.
 */
package com.alipay.mobile.nebulax.resource.extensions;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.model.PluginParamModel;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.page.PagePushInterceptPoint;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.extension.PackageParsedPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.runtime.RuntimeCheckResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.api.BaseEngineProxyComp;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;
import com.alipay.mobile.nebulax.resource.model.ResourceInfo2;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;
import com.alipay.mobile.nebulax.resource.api.cube.CubeSpaRuntimeChecker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PageEngineExtension implements AppDestroyPoint, PagePushInterceptPoint, NodeAware<App>, PackageParsedPoint {
    private App app;
    private static final String TAG = "NebulaX.AriverInt:PageEngineExtension";
    /**
     * Base host that relative cube resource paths are joined to. It stays null until setNode finds
     * an AppModel with app info; while null, cube resource lists are stored exactly as written.
     */
    private String vhost;
    /**
     * Maps a lowercased page path (no leading slash) to its engine type and target. Only
     * onResourceParsed fills it and onAppDestroy clears it; interceptPushPage lowercases its
     * lookup key the same way.
     */
    private Map<String, ResourceInfo2> routes = new HashMap<>();

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onResourceParsed(AppModel appModel, ResourcePackage resourcePackage) {
        // Needs setNode to have run, because app supplies the start params checked next.
        if (appModel == null || app == null || TextUtils.isEmpty(appModel.getAppInfoModel().getAppId())) {
            RVLogger.d(TAG, "onResourceParsed appId is null, return");
            return;
        }
        // Route parsing is opt-in: without enableCubeView=yes (any case) in the app's start
        // params, routes stays empty and non-tiny pages keep WEB_H5.
        if (!"yes".equalsIgnoreCase(BundleUtils.getString(app.getStartParams(), "enableCubeView"))){
            return;
        }
        RVLogger.d(TAG, "onResourceParsed " + appModel.getAppInfoModel().getAppId());
        // route.json is looked up with host auto-completion so the bare file name resolves inside
        // the package.
        Resource resource = resourcePackage.get(ResourceQuery.asUrl("route.json").setNeedAutoCompleteHost());
        if (resource != null && resource.getBytes() != null) {
            try {
                String routeStr = new String(resource.getBytes(), "UTF-8");
                if (routeStr.length() > 0) {
                    JSONObject routes = H5Utils.parseObject(routeStr);
                    RVLogger.d(TAG, "cubeRoute.json success");
                    JSONObject pageMapping = routes.getJSONObject("pageMapping");
                    if (pageMapping != null) {
                        for (String key : pageMapping.keySet()) {//处理mapping中上屏页面的类型，web或者Cube
                            // Entries of any other type, and WEB entries without a target, are
                            // skipped; a key that lowercases to an existing key overwrites the
                            // earlier entry.
                            JSONObject value = pageMapping.getJSONObject(key);
                            String engineType = value.getString("type");
                            if (EngineType.WEB.name().equalsIgnoreCase(engineType)) {
                                String target = value.getString("target");
                                if (!TextUtils.isEmpty(target)) {
                                    ResourceInfo2 resourceInfo2 = new ResourceInfo2(engineType, target);
                                    this.routes.put(key.toLowerCase(), resourceInfo2);
                                }
                            } else if (EngineType.CUBE.name().equalsIgnoreCase(engineType)) {
                                String target = value.getString("target");
                                JSONArray resources = value.getJSONArray("resources");
                                // A missing resources array gives null, and the cube entry is then
                                // stored without a resource list.
                                String[] resourcesList = resources == null ? null : resources.toArray(new String[0]);
                                if (resourcesList != null && resourcesList.length > 0 && !TextUtils.isEmpty(vhost)) {
                                    String[] resourceCompletedList = new String[resourcesList.length];
                                    for (int i = 0; i < resourcesList.length; ++i) {
                                        String tmpRes = resourcesList[i];
                                        if (!tmpRes.startsWith("http://") && !tmpRes.startsWith("https://")) {
                                            tmpRes = FileUtils.combinePath(vhost, tmpRes);
                                        }
                                        resourceCompletedList[i] = tmpRes;
                                    }
                                    resourcesList = resourceCompletedList;
                                }
                                // Unlike WEB entries, a CUBE entry is stored even when its target
                                // is empty.
                                ResourceInfo2 resourceInfo2 = new ResourceInfo2(engineType, target, resourcesList);
                                this.routes.put(key.toLowerCase(), resourceInfo2);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged; entries already put into routes before the
                // failure stay.
                RVLogger.e(TAG, e);
            }
        }
    }

    @Override
    public void onAppDestroy(App app) {
        // Clearing here keeps a destroyed app's routes from being reused if this instance is
        // attached again.
        routes.clear();
        this.app = null;
    }

    @Override
    public void setNode(WeakReference<App> weakReference) {
        // The reference may already be cleared; app then becomes null and onResourceParsed returns
        // early.
        App app = weakReference.get();
        this.app = app;
        if (app != null) {
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null && null != appModel.getAppInfoModel()) {
                this.vhost = appModel.getAppInfoModel().getVhost();
            }
        }
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    /**
     * @return 除了在disablelist中的页面以外，都是支持页面，包括disablelist不存在和disablelist 为null的情况
     */
    private static boolean isSupportPage(String appId, String pageUrl) {
        // Reads the cube_disable_support_page_mode config, an object from app id to an array of
        // disabled page paths. Example: config {"A":["p/x"]} with appId A and pageUrl "/p/x"
        // strips the slash, finds "p/x" and returns false; any other page, or an app not in the
        // config, returns true.
        try {
            if (TextUtils.isEmpty(pageUrl)) return false;

            JSONObject switchjo = RVProxy.get(RVConfigService.class).getConfigJSONObject("cube_disable_support_page_mode");
            if (null == switchjo) { // disablelist为空（配置为空）
                return true;
            }
            if (!switchjo.containsKey(appId)) { // appId不在disablelist中
                return true;
            }

            // Config entries are written without a leading slash, so the path is compared in that
            // form.
            if (pageUrl.startsWith("/")) {
                pageUrl = pageUrl.substring(1, pageUrl.length());
            }
            JSONArray idstrs = switchjo.getJSONArray(appId);
            if (null == idstrs) {
                return true;
            } else { // appId在disabl列表，并且pageUrl在disablelist，则返回false，其余情况true；
                return !idstrs.contains(pageUrl);
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "cb_AntCubeUtils check isSupportPage  error ", e);
        }
        // Reached only after a caught error, so a failed check turns page routing off for this
        // push.
        return false;
    }

    /**
     * returns the original route if no new route is needed, otherwise returns the new route.
     */
    @ThreadType(ExecutorType.SYNC)
    @Override
    public String interceptPushPage(App app, String route, Bundle startParams) {
        // Runs synchronously on page push. Only a BaseEngineProxyComp proxy can hold per-type
        // engines, so with any other engine the route and start params are returned untouched and
        // no pageType is written.
        RVEngine engine = app.getEngineProxy();
        if (!(engine instanceof BaseEngineProxyComp)) {
            return route;
        }
        // Only WEB_MIX and TINY_HYBRID apps are routed here; other app types return before the
        // start params change.
        if (!AppType.WEB_MIX.name().equalsIgnoreCase(app.getAppType()) && !AppType.TINY_HYBRID.name().equalsIgnoreCase(app.getAppType())) {
            return route;
        }
        String pageType = null;

        //上层透出的cube_resources 一定被重置
        startParams.remove("cube_resources");

        // Every branch below sets a default page type before choosing an engine, so a non-null
        // pageType is written at the end.
        BaseEngineProxyComp proxyComp = (BaseEngineProxyComp) engine;

        // This one app id takes its own path: a runtime version check chooses between web and cube
        // instead of the route map.
        if ("20000067".equalsIgnoreCase(app.getAppId())) { //20000067 cubeSpa Page判断端上live逻辑
            pageType = NebulaAppType.WEB_H5;
            CubeSpaRuntimeChecker spaRuntimeChecker = new CubeSpaRuntimeChecker();
            RuntimeCheckResult runtimeCheckResult = spaRuntimeChecker.checkCubeSpaRuntimeVersion(app.getAppId(), route);
            // When the check fails, the page stays WEB_H5, a web engine is created and registered
            // if none exists yet, and the route is returned unchanged.
            if (!runtimeCheckResult.isEnabled()) {
                RVEngine webEngine = proxyComp.getEngineByType(EngineType.WEB.name());
                if (webEngine == null) {
                    webEngine = proxyComp.initPageEngine(EngineType.WEB.name(), route, startParams);
                    if (webEngine != null) {
                        proxyComp.setEngine(EngineType.WEB.name(), webEngine);
                    }
                }
                RVLogger.d(TAG, "check cube " + route + " " + runtimeCheckResult);
            } else {
                RVEngine cubeEngine = proxyComp.getEngineByType(EngineType.CUBE.name());
                if (cubeEngine == null) {
                    cubeEngine = proxyComp.initPageEngine(EngineType.CUBE.name(), route, startParams);
                    if (cubeEngine != null) {
                        proxyComp.setEngine(EngineType.CUBE.name(), cubeEngine);
                    }
                }
                // The page is marked WEB_CUBE only when a cube engine exists. Its single cube
                // resource is the check's extend info, or the route itself when that is empty.
                if (cubeEngine != null) {
                    String topStatic = TextUtils.isEmpty(runtimeCheckResult.getExtendInfo()) ? route : runtimeCheckResult.getExtendInfo();
                    String[] finalResourcePaths = new String[]{topStatic};
                    startParams.putCharSequenceArray("cube_resources", finalResourcePaths);
                    RVLogger.d(TAG, "getRouteUrl add cubespa resource url::  " + topStatic);
                    pageType = NebulaAppType.WEB_CUBE;
                }
            }
        } else {
            // Non-tiny apps default to WEB_H5. They use the route map only when this push's own
            // start params have enableCubeView=yes and do not have disablePageRoute=yes.
            if (!app.isTinyApp()) {
                pageType = NebulaAppType.WEB_H5;
                if ("yes".equalsIgnoreCase(BundleUtils.getString(startParams, "enableCubeView"))
                        && !"yes".equalsIgnoreCase(BundleUtils.getString(startParams, "disablePageRoute"))) {
                    if (routes != null) {
                        Uri uri = UrlUtils.parseUrl(route);
                        if (uri != null) {
                            String path = uri.getPath();
                            // Normalises the path to the map's key form: /./pages/a, ./pages/a and
                            // /pages/a all become pages/a.
                            if (path.startsWith("/./")) {
                                path = path.substring(3);
                            } else if (path.startsWith("./")) {
                                path = path.substring(2);
                            } else if (path.startsWith("/")) {
                                path = path.substring(1);
                            }
                            RVLogger.d(TAG, "route path key is :\t" + path);
                            boolean routeConfigEnable = false;
                            // Without an app id the support check is skipped and the route map is
                            // not used.
                            if (!TextUtils.isEmpty(app.getAppId())) {
                                routeConfigEnable = isSupportPage(app.getAppId(), path);
                            }
                            if (routeConfigEnable) {
                                RVLogger.d(TAG, "routeConfigEnable is :\t" + routeConfigEnable);
                                // The lookup key is lowercased to match onResourceParsed. Entries
                                // are built with the engine type as the first constructor
                                // argument, and here getAppId() is compared with engine names
                                // while getVersion() supplies the target path.
                                ResourceInfo2 resourceInfo2 = routes.get(path.toLowerCase());
                                if (resourceInfo2 != null && EngineType.WEB.name().equalsIgnoreCase(resourceInfo2.getAppId())) {
                                    RVLogger.d(TAG, "page router type web,target is :\t " + resourceInfo2.getVersion());
                                    String target = resourceInfo2.getVersion();
                                    Uri routeUri = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority()).path(target).fragment(uri.getFragment()).encodedQuery(uri.getEncodedQuery()).build();
                                    RVEngine webEngine = proxyComp.getEngineByType(EngineType.WEB.name());
                                    if (webEngine == null) {
                                        webEngine = proxyComp.initPageEngine(EngineType.WEB.name(), route, startParams);
                                        if (webEngine != null) {
                                            proxyComp.setEngine(EngineType.WEB.name(), webEngine);
                                        }
                                    }
                                    if (webEngine != null) {
                                        pageType = NebulaAppType.WEB_H5;
                                        RVLogger.d(TAG, "setPageType WEB_H5");
                                    }
                                    // The route is rewritten whether or not a web engine could be
                                    // created; only pageType depends on the engine.
                                    route = routeUri.toString();
                                    RVLogger.d(TAG, "route to web \t" + route);
                                } else if (resourceInfo2 != null && EngineType.CUBE.name().equalsIgnoreCase(resourceInfo2.getAppId())) {
                                    RVEngine cubeEngine = proxyComp.getEngineByType(EngineType.CUBE.name());
                                    if (cubeEngine == null) {
                                        cubeEngine = proxyComp.initPageEngine(EngineType.CUBE.name(), route, startParams);
                                        if (cubeEngine != null) {
                                            proxyComp.setEngine(EngineType.CUBE.name(), cubeEngine);
                                        }
                                    }
                                    // If no cube engine can be created, the route and
                                    // cube_resources stay unchanged and the page remains WEB_H5.
                                    if (cubeEngine != null) {
                                        route = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority()).path(resourceInfo2.getVersion()).fragment(uri.getFragment()).encodedQuery(uri.getEncodedQuery()).build().toString();
                                        pageType = NebulaAppType.WEB_CUBE;
                                        RVLogger.d(TAG, "setPageType WEB_CUBE");
                                        startParams.putCharSequenceArray("cube_resources", resourceInfo2.getPaths());
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (app.isTinyApp()) {
                // Tiny apps default to WEB_TINY. A per-page hybridPageEngineType launch param,
                // keyed by the route's hash, can choose another engine.
                pageType = NebulaAppType.WEB_TINY;
                JSONObject launchParams = null;
                String hash = UrlUtils.getHash(route);
                if (hash.startsWith("plugin-private://")) { //插件私有页面
                    // Plugin-private pages take their launch params from the plugin's startup
                    // params instead of the app config.
                    PluginParamModel paramModel = app.getData(PluginParamModel.class, true);
                    launchParams = paramModel.getStartupParams();
                } else { //普通页面
                    AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
                    if (appConfigModel != null && appConfigModel.getPageLaunchParams() != null) {
                        launchParams = appConfigModel.getPageLaunchParams();
                    }
                }
                if (launchParams != null) {
                    // Example: launch params {"pages/a":{"hybridPageEngineType":"cube"}} with hash
                    // pages/a gives "cube", which is uppercased to CUBE and leads to NATIVE_CUBE;
                    // if no value is found, the default stays.
                    String pageLaunchParam = JSONUtils.getString(JSONUtils.getJSONObject(launchParams, hash, null), "hybridPageEngineType");
                    RVLogger.d(TAG, "getPageEngineType from lauchParams: " + pageLaunchParam);
                    if (!TextUtils.isEmpty(pageLaunchParam)) {
                        pageLaunchParam = pageLaunchParam.toUpperCase();//engineType转为大写
                        // Uppercasing lets the value match the EngineType names used to register
                        // engines on the proxy.
                        RVEngine pageEngine = proxyComp.getEngineByType(pageLaunchParam);
                        if (pageEngine == null) {
                            pageEngine = proxyComp.initPageEngine(pageLaunchParam, route, startParams);
                            if (pageEngine != null) {
                                proxyComp.setEngine(pageLaunchParam, pageEngine);
                            }
                        }
                        // Any other engine name still gets an engine created and registered, but
                        // pageType stays WEB_TINY.
                        if (pageEngine != null) {
                            if (EngineType.CUBE.name().equalsIgnoreCase(pageLaunchParam)) {
                                pageType = NebulaAppType.NATIVE_CUBE;
                            } else if (EngineType.WEB.name().equalsIgnoreCase(pageLaunchParam)) {
                                pageType = NebulaAppType.WEB_TINY;
                            }
                        }
                    }

                }
            }
        }

        RVLogger.d(TAG, "partStartParasm put pageType " + pageType);
        // Always written, replacing any pageType the caller put into the start params.
        startParams.putString("pageType", pageType);
        return route;
    }
}
