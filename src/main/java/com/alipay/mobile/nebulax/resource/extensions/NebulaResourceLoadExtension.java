/*
 * Hooks into app loading and resource parsing to adjust how an app starts. Before packages load,
 * intercept either triggers a cube SPA preload and stops, or reclassifies the app as a tiny game
 * when its model says so. After load, onLoadResult validates and merges launch parameters and
 * fills the start Bundle with flags that other components read. It also starts an IO-thread tiny
 * app config load, which then attaches extra packages, and passes the Bundle to the H5 event
 * dispatcher. When a parsed package holds an api_permission resource, the mstIntercept config is
 * stored on the App that setNode supplied.
 */
package com.alipay.mobile.nebulax.resource.extensions;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.ParamUtils;
import com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint;
import com.alibaba.ariver.app.api.point.app.AppOnLoadResultPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.extension.PackageParsedPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.ResourcePackagePool;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.performance.PerfTestUtil;
import com.alipay.mobile.nebula.provider.TaConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;
import com.alipay.mobile.nebulacore.data.H5ParamHolder;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubePreResourceLoadPoint;
import com.alipay.mobile.nebulax.integration.internal.Constant;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;
import com.alipay.mobile.nebulax.resource.api.cube.CubeUtils;
import com.alipay.mobile.nebulax.resource.api.paladin.PaladinUtils;
import com.alipay.mobile.nebulax.resource.api.permission.StartParamsControlUtils;
import com.alipay.mobile.nebulax.resource.model2.ResourceList;
import com.alipay.mobile.tinyappcommon.api.TinyAppStartupInterceptor;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class NebulaResourceLoadExtension implements AppLoadInterceptorPoint, AppOnLoadResultPoint, NodeAware<App> , PackageParsedPoint {

    private static final String TAG = "NebulaX.AriverResNebulaResourceLoadExtension";

    /**
     * Weak reference to the owning App, set by setNode and read by initMstIntercept; being weak,
     * it does not keep the App from being collected.
     */
    private WeakReference<App> appRef;

    @Override
    public void setNode(WeakReference<App> app) {
        appRef = app;
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * 在获取离线包前检查是否启用cubeSPA
     * @param appId appId
     * @param startParams startParams
     * @param sceneParams sceneParams
     * @param result AppLoadResult
     */
    @Override
    public void intercept(String appId, Bundle startParams, Bundle sceneParams, AppLoadResult result) {

        // The resource context registered for this appId supplies both the cube engine failure
        // flag and the App used by the tiny game check below.
        ResourceContext resourceContext = ResourceContextManager.getInstance().get(appId);

        String enableCubeSpa = BundleUtils.getString(sceneParams, "enableCubeSPA");

        // All four conditions must hold: CubeUtils accepts the appId as a cube SPA id, the cube
        // engine has not failed to start, the scene params carry a non-empty enableCubeSPA value,
        // and the result type matches WEB_MIX ignoring case. Example: type "web_mix" with
        // enableCubeSPA set takes this branch, while any other type falls through to the tiny game
        // check.
        if(CubeUtils.isCubeSpaAppId(appId) && !resourceContext.cubeEngineInitFailed && (!TextUtils.isEmpty(enableCubeSpa)) && AppType.WEB_MIX.name().equalsIgnoreCase(result.appType)){

            RVLogger.d(TAG, "enableCubeUrl is : \t" + enableCubeSpa+"  \t "+result.appType);

            EventTracker eventTracker = RVProxy.get(EventTracker.class);
            // Records the start of the SPA download, tagged with cubespa=yes, against the app.
            eventTracker.stub(resourceContext.getApp(), "ck_spa_download_start").putAttr("cubespa" , "yes");

            // Built with nullable(), so when no extension answers the preload is skipped by the
            // null check below.
            CubePreResourceLoadPoint cubePreResourceLoadPoint = ExtensionPoint.as(CubePreResourceLoadPoint.class)
                    .node(resourceContext.getApp())
                    .nullable()
                    .create();
            if (null != cubePreResourceLoadPoint) {

                RVLogger.d(TAG,"preload  cubespa \t "+enableCubeSpa);
                cubePreResourceLoadPoint.preLoad(enableCubeSpa);
            }
            // Returning here skips the tiny game reclassification, so a cube SPA load keeps its
            // WEB_MIX type.
            return;
        }

        // Only apps not already marked TINY_GAME are checked; when PaladinUtils judges the
        // AppModel a tiny game, the result type is rewritten and Paladin start params are injected
        // into the same startParams Bundle.
        if (!NebulaAppType.TINY_GAME.equals(result.appType)) {
            App app = resourceContext.getApp();
            if (null != app) {
                AppModel appModel = app.getData(AppModel.class);
                if (appModel!=null && PaladinUtils.isTinyGame(appModel)) {
                    RVLogger.d("paladin", "isTinyGame Type: " + appId);
                    result.appType = NebulaAppType.TINY_GAME;
                    PaladinUtils.injectPaladinStartParams(startParams);
                }
            }
        }
    }

    @Override
    public void onLoadResult(final App app, AppLoadResult result) {
        final AppType appType = AppType.parse(app.getAppType());
        // The debug toast is posted to the main thread because a Toast must be shown from the UI
        // thread; any exception while showing it is only logged.
        if (Constant.DEBUG && appType == AppType.NATIVE_CUBE) {
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "当前渲染引擎: " + appType, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                }
            });
        }
        // Start params are checked and merged before anything below reads them, and the tiny app
        // config load is started here so it proceeds on the IO thread while the remaining flags
        // are written.
        checkStartParams(app);
        preloadTinyAppConfig(app);
        AppModel appModel = app.getData(AppModel.class);
        // isH5app, isNebulaApp and hasH5Pkg all come from the same test, whether an AppModel is
        // attached to the app.
        boolean isH5App = appModel != null;

        // The request mode is added to tracking only when the app info model exists and the value
        // is non-empty.
        if ( appModel != null
                && appModel.getAppInfoModel() != null
                && !TextUtils.isEmpty(appModel.getAppInfoModel().getReqmode())) {
            RVProxy.get(EventTracker.class).addAttr(app, "appInfoReqMode", appModel.getAppInfoModel().getReqmode());
        }
        app.getStartParams().putBoolean("isH5app", isH5App);
        app.getStartParams().putBoolean("isNebulaApp", isH5App);

        app.getStartParams().putBoolean("hasH5Pkg", appModel != null);

        H5ParamHolder.addInPageRenderParam(app.getStartParams(), result.mainHtmlUrl);

        app.getStartParams().putBoolean("isTinyApp", appType.isTiny());
        // release_type takes the app info status and package_nick takes the developer version;
        // both are left unset without app info.
        if (appModel != null && appModel.getAppInfoModel() != null) {
            app.getStartParams().putString("release_type", appModel.getAppInfoModel().getStatus());
            app.getStartParams().putString("package_nick", appModel.getAppInfoModel().getDeveloperVersion());
        }
        // For tiny apps the start params are also passed to the startup interceptor provider, if
        // one is registered.
        if (appType.isTiny()) {
            TinyAppStartupInterceptor tinyInterceptor = (TinyAppStartupInterceptor) H5Utils.getProvider(TinyAppStartupInterceptor.class.getName());
            if (tinyInterceptor != null) {
                tinyInterceptor.handleStartupParams(app.getStartParams());
            }
        }

        if (H5Utils.canTransferH5ToTiny(app.getAppId())) {
            app.getStartParams().putString("canTransferH5ToTiny", "YES");
        }

        if (TinyAppConfig.getInstance().getTaEnableWebT2Tracker()) {
            app.getStartParams().putString("enableWebT2Tracker", "true");
        }

        // Runs last so the dispatcher receives the Bundle after every flag above has been written.
        H5EventHandlerService dispatcher = (H5EventHandlerService) Utils.findServiceByInterface(H5EventHandlerService.class.getName());
        if (dispatcher != null) {
            dispatcher.setStartParams(app.getStartParams());
        }
    }

    private void preloadTinyAppConfig(final App app) {
        // Only tiny apps with dynamic config enabled and a registered TaConfigProvider load their
        // config.
        if (app.isTinyApp() && H5AppUtil.enableTinyAppDynamicConfig()) {
            final TaConfigProvider provider = (TaConfigProvider) H5Utils.getProvider(TaConfigProvider.class.getName());
            if (provider != null) {
                // Submitting the task is bracketed by start and end calls on TaskControlManager;
                // end runs right after submission, not when the task finishes.
                TaskControlManager.getInstance().start();
                ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                    @Override
                    public void run() {
                        PerfTestUtil.traceBeginSection("NXAppInit_loadTinyAppConfig_" + app.getAppId());
                        provider.loadTinyAppConfig(app.getAppId());
                        PerfTestUtil.traceEndSection("NXAppInit_loadTinyAppConfig_" + app.getAppId());
                        // Attaching packages reads the config just loaded, so it runs in the same
                        // IO task after loadTinyAppConfig returns.
                        attachPackagesFromTinyConfig(app);
                    }
                });
                TaskControlManager.getInstance().end();
            }
        }
    }


    /**
     * Returns early when the app type is empty. Otherwise, when the scene params carry an appInfo
     * AppModel, the start params are first checked at trust_none. Launch params from the container
     * info and from extendInfos.launchParams are then merged in while the merge switch is on, and
     * each of those sources is checked again at trust_high.
     */
    private static void checkStartParams(App app) {
        if (TextUtils.isEmpty(app.getAppType())) {
            return;

        }
        RVLogger.d(TAG, "checkStartParams in receiver");
        Bundle sceneParams = app.getSceneParams();
        Bundle startParams = app.getStartParams();
        AppModel appModel = BundleUtils.getParcelable(sceneParams, "appInfo");
        if (appModel != null) {
            RVLogger.d(TAG, "checkStartParams for extendInfo");
            StartParamsControlUtils.checkStartParams(startParams, app.getAppId(),
                    BundleUtils.getString(startParams, "url"),
                    StartParamsControlUtils.PermissionTrustLevel.trust_none,
                    app.getAppType());
            StartParamsControlUtils.loggerParams("extern", BundleUtils.toJSONObject(startParams));
            //Merge META INFO.
            boolean useOldMetaInfo = "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_enableMergeParamForStartParams", "yes"));
            if (useOldMetaInfo) {
                if (appModel.getContainerInfo() != null) {
                    ParamUtils.mergeParams(startParams, appModel.getContainerInfo().getLaunchParams());
                }
            }
            if (useOldMetaInfo) {
                if (appModel.getExtendInfos() != null) {
                    JSONObject launchParams = JSONUtils.getJSONObject(appModel.getExtendInfos(), "launchParams", null);
                    if (launchParams != null) {
                        ParamUtils.mergeParams(startParams, launchParams);
                    }
                }
            }
            // These checks run after merging, using each launch params object as the JSON source
            // at trust_high; a missing container info passes null as that source.
            StartParamsControlUtils.checkStartParamsJson(appModel.getContainerInfo() != null ? appModel.getContainerInfo().getLaunchParams() : null, startParams, app.getAppId(),
                    BundleUtils.getString(startParams, "url"),
                    StartParamsControlUtils.PermissionTrustLevel.trust_high,
                    app.getAppType());

            StartParamsControlUtils.checkStartParamsJson(JSONUtils.getJSONObject(appModel.getExtendInfos(), "launchParams", null),
                    startParams, app.getAppId(),
                    BundleUtils.getString(startParams, "url")
                    , StartParamsControlUtils.PermissionTrustLevel.trust_high,
                    app.getAppType());
        }
    }

    /*把tinyAppConfig中nbpkgres配置的包挂到当前应用的资源上下文*/
    private void attachPackagesFromTinyConfig( App app) {
        // Gated by the h5_load_nbpkgres_from_tiny_config switch, which is on by default.
        String enable = RVProxy.get(RVConfigService.class).getConfig("h5_load_nbpkgres_from_tiny_config", "yes");
        if (!"yes".equalsIgnoreCase(enable)){
            RVLogger.d(TAG, "h5_load_nbpkgres_from_tiny_config  is off ,return" );
            return;
        }
        String nbpkgresFromTinyConfig = null;
        TaConfigProvider taConfigProvider = (TaConfigProvider) H5Utils.getProvider(TaConfigProvider.class.getName());
        if(taConfigProvider!=null){//get config.
            // nbpkgres holds a JSON array of package ids; for example ["A","B","A",appId] yields
            // the set {A,B}, because the app's own id is dropped and the HashSet removes
            // duplicates.
            nbpkgresFromTinyConfig =   taConfigProvider.getTinyAppConfig(app.getAppId(), "nbpkgres");
            if (TextUtils.isEmpty(nbpkgresFromTinyConfig)) {
                RVLogger.d(TAG, "nbpkgresFromTinyConfig  is empty,contine" );
                return;
            }
        }
        final Set<String> packageList = new HashSet<>();
        JSONArray jsonArray = JSONUtils.parseArray(nbpkgresFromTinyConfig);
        if(jsonArray!=null && jsonArray.size()>0){
            for (int i = 0; i < jsonArray.size(); i++) {
                String pkgId = jsonArray.getString(i);
                if(!pkgId.equals(app.getAppId())){//self
                    packageList.add(pkgId);
                }
            }
        }
        if (packageList.isEmpty()) {
            RVLogger.d(TAG, "nbpkgresFromTinyConfig  packageList is empty,contine" );
            return;
        }
        // Packages are attached to the app's resource context, so with no context there is nothing
        // to attach to.
        final ResourceContext resourceContext = ResourceContextManager.getInstance().get(app.getAppId());
        if(resourceContext==null){
            RVLogger.d(TAG, "resourceContext  is empty,contine" );
            return;
        }
        // Attaching runs on the URGENT executor, separate from the IO task that called this
        // method.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                for(String pkgId : packageList){
                   // These two fixed ids are never attached, compared ignoring case.
                   if("66666692".equalsIgnoreCase(pkgId)||"68687209".equalsIgnoreCase(pkgId)){
                       continue;
                   }
                   RVLogger.d(TAG, "start"+"   attach  appId is "+pkgId );
                   ResourcePackagePool.getInstance().attach(pkgId, resourceContext);
                }
            }
        });


    }


    /**
     * Only a parsed package that contains an api_permission resource, looked up with host
     * auto-completion, leads to reading the mstIntercept config.
     */
    @Override
    public void onResourceParsed(AppModel appModel, ResourcePackage appPackage) {
        if (appPackage == null) {
            return;
        }
        ResourceQuery apiPermissionJsonQuery = ResourceQuery.asUrl("api_permission").setNeedAutoCompleteHost();
        if (appPackage.get(apiPermissionJsonQuery) != null) {
            TaConfigProvider provider = (TaConfigProvider) H5Utils.getProvider(TaConfigProvider.class.getName());
            initMstIntercept(appModel.getAppId(), provider);
        }
    }

    /*把mstInterceptor设置到获取的资源model*/
    private void initMstIntercept(String appId, TaConfigProvider provider) {
        // Nothing changes with no provider, an empty config string or an empty array; parse or
        // storage failures are caught and logged without the exception.
        if (provider == null) {
            return;
        }
        String taConfig = provider.getTinyAppConfig(appId, "mstIntercept");
        if (TextUtils.isEmpty(taConfig)) {
            return;
        }
        try {
            JSONArray configJson = H5Utils.parseArray(taConfig);
            if (configJson != null && !configJson.isEmpty()) {
                // The parsed array becomes the items of the app's ResourceList data.
                ResourceList data = appRef.get().getData(ResourceList.class, true);
                data.items = configJson;
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "InitMstIntercept error!");
        }
    }
}
