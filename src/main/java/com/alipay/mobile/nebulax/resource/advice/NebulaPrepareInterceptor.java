/*
 * Hooks into the steps of the prepare pipeline to steer how an H5 page or mini app is launched.
 * Before and after every step it sends a timing stub to the IPC client. After setup it recomputes
 * the app type and entry info and picks an update mode. After update it checks start params and
 * may swap in an older installed package, and after start it schedules a background update. init
 * must run first, because every other method reads mPrepareContext and the managers stored there.
 * When the current package is unusable, or prepare fails with certain codes, getDowngradeModel
 * picks an installed version, and a delayed background task fetches the newer package. State is
 * shared through PrepareContext: appType, updateMode, hasDegradePkg, the start and scene params,
 * and a "downdesc" entry that records why a downgrade was refused.
 */
package com.alipay.mobile.nebulax.resource.advice;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.ipc.IpcServerUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.log.AppLog;
import com.alibaba.ariver.kernel.common.log.AppLogger;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceKey;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.DownloadInstallCallback;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.prerun.AppxPrerunChecker;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.runtime.RuntimeCheckResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.utils.ClientEnvUtils;
import com.alipay.mobile.common.task.AsyncTaskExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.monitor.NebulaUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.integration.internal.PrepareLogUtils;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.ResourceConst;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;
import com.alipay.mobile.nebulax.resource.api.appxng.AppxNgSoloPackageChecker;
import com.alipay.mobile.nebulax.resource.api.appxng.NebulaAppxNgRuntimeChecker;
import com.alipay.mobile.nebulax.resource.api.cube.CubeUtils;
import com.alipay.mobile.nebulax.resource.api.legacy.NXResourceLegacyUtils;
import com.alipay.mobile.nebulax.resource.api.paladin.PaladinUtils;
import com.alipay.mobile.nebulax.resource.api.permission.StartParamsControlUtils;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareUtils;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.NebulaXResource;
import com.alipay.mobile.nebulax.resource.biz.receiver.InternalUtils;
import com.alipay.mobile.nebulax.resource.prepare.TinyAppUpdateCallBackManager;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.alipay.mobile.network.ccdn.api.CCDN;
import com.alipay.mobile.network.ccdn.api.PackageService;
import com.alipay.mobile.network.ccdn.api.TinyAppInfo;
import com.alipay.mobile.tinyappcommon.api.TinyAppMixActionService;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NebulaPrepareInterceptor implements StepInterceptor {

    private static final String TAG = "AriverRes:NebulaPrepareInterceptor";
    /**
     * Format template that takes the app id (%s) and an integer error code (%d).
     */
    private static final String APP_INFO_EMPTY_URL = "https://render.example/p/s/tinyapperror/?appId=%s&errorCode=%d";

    /**
     * Scene names passed to getDowngradeModel and compared case-insensitively; "error" uses the
     * h5_downgradeConfig rules and "auto" uses the h5_downgradePreparetimelimit rules.
     */
    private static final String SCENE_ERROR = "error";

    private static final String SCENE_AUTO = "auto";

    /**
     * Wall-clock millis captured when the UPDATE step begins; the OFFLINE before-hook subtracts it
     * from the current time to get perf_rpc_time. It holds -1 until UPDATE has started.
     */
    private long updateStartTime = -1;
    /**
     * Start-param key whose value is parsed as a JSON object; for a listed tiny app, a non-empty
     * object forces a synchronous update in afterSetup.
     */
    private static final String SUB_PACKAGES = "subPackages";

    /**
     * Shared by every hook and by the scheduled runnables, which read it later on other threads.
     */
    protected PrepareContext mPrepareContext;
    private PrepareCallback mPrepareCallback;
    private RVAppInfoManager mAppInfoManager;
    private RVResourceManager mResourceManager;

    /**
     * Stores the context and callback and resolves both managers through RVProxy; the step hooks,
     * the error hook and the scheduled tasks all depend on these fields.
     */
    @Override
    public void init(PrepareContext prepareContext, PrepareCallback callback) {
        mPrepareContext = prepareContext;
        mPrepareCallback = callback;
        mAppInfoManager = RVProxy.get(RVAppInfoManager.class);
        mResourceManager = RVProxy.get(RVResourceManager.class);
    }

    /**
     * Called by the pipeline and also by this class after a downgrade swaps the model. initAppType
     * reads the context's model rather than the argument, so callers store the new model with
     * setupAppInfo before calling this.
     */
    @Override
    public void onGetAppInfo(AppModel appModel) {
        initAppType();
        initEntryInfo(appModel);
    }

    /**
     * Decides whether a failed prepare may fall back to an installed package, using the
     * h5_downgradeConfig JSON. A missing config or an empty type returns false and records the
     * reason in downdesc. The type switch ("h5" for WEB_H5, "tiny" for every other type) must be
     * "yes". After that the blacklist wins over the whitelist, and the whitelist wins over the
     * global "switch". Example: with tiny="yes" and the appId in both lists, the result is false.
     */
    private boolean enableDowngradeOnError(String appType) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        JSONObject settings = JSONUtils.parseObject(configService.getConfigWithProcessCache("h5_downgradeConfig", ""));
        String appId = mPrepareContext.getAppId();
        if (settings == null || settings.isEmpty()) {
            // downdesc in the prepare data keeps the refusal reason next to the other prepare
            // data; later refusals in getDowngradeModel overwrite it.
            mPrepareContext.getPrepareData().getData().putString("downdesc", "no_switch");
            return false;
        }
        if (TextUtils.isEmpty(appType)) {
            mPrepareContext.getPrepareData().getData().putString("downdesc", "no_appType");
            return false;
        }
        String canDegrade = H5Utils.getString(settings, "switch");
        String h5CanDegrade = H5Utils.getString(settings, "h5");
        String tinyCanDegrade = H5Utils.getString(settings, "tiny");
        JSONArray blacklist = H5Utils.getJSONArray(settings, "blacklist", null);
        JSONArray whitelist = H5Utils.getJSONArray(settings, "whitelist", null);

        // Only WEB_H5 reads the "h5" flag; every other type, including WEB_MIX, is judged by the
        // "tiny" flag.
        if (appType.equalsIgnoreCase(AppType.WEB_H5.name())) {
            if (!"yes".equalsIgnoreCase(h5CanDegrade)) {
                //不是秒开不允许降级
                return false;
            }
        } else if (!"yes".equalsIgnoreCase(tinyCanDegrade)) {
            //不是小程序直接退出
            return false;
        }

        //黑名单不允许降级
        if (blacklist != null && blacklist.contains(appId)) {
            // The blacklist is checked before the whitelist and the global switch, so a listed
            // appId can never be downgraded on error.
            return false;
        }

        //白名单存在即允许降级
        if (whitelist != null && whitelist.contains(appId)) {
            return true;
        }

        //最后再判断全局开关
        if ("yes".equalsIgnoreCase(canDegrade)) {
            return true;
        }

        return false;


    }

    /**
     * Auto-scene variant using the h5_downgradePreparetimelimit JSON, which allows downgrades by
     * default. For WEB_H5, any "h5" value other than "no", including a missing one, returns true
     * at once. For other types, "tiny"="no" returns false. Otherwise the result is true only when
     * the appId itself is a top-level key of the config. Example: {"tiny":"yes","appA":1} gives
     * true for tiny appA and false for appB.
     */
    private boolean enableDowngradeOnAuto(String appType) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        JSONObject settings = JSONUtils.parseObject(configService.getConfigWithProcessCache("h5_downgradePreparetimelimit", ""));
        String appId = mPrepareContext.getAppId();

        if (settings == null || settings.isEmpty()) {
            mPrepareContext.getPrepareData().getData().putString("downdesc", "no_switch");
            return false;
        }

        if (TextUtils.isEmpty(appType)) {
            mPrepareContext.getPrepareData().getData().putString("downdesc", "no_appType");
            return false;
        }
        String h5CanDegrade = H5Utils.getString(settings, "h5");
        String tinyCanDegrade = H5Utils.getString(settings, "tiny");

        // An H5 app whose "h5" value is "no" does not return here; it falls through to the appId
        // key check below.
        if (appType.equalsIgnoreCase(AppType.WEB_H5.name())) {
            if (!"no".equalsIgnoreCase(h5CanDegrade)) {
                return true;
            }
        } else if ("no".equalsIgnoreCase(tinyCanDegrade)) {
            //不是小程序直接退出
            return false;
        }

        //白名单存在即允许降级
        if (settings != null && settings.keySet() != null && settings.keySet().contains(appId)) {
            return true;
        }

        return false;
    }

    /**
     * Returns the model of the already installed version to launch in place of the current one, or
     * null. The steps run in order: scene gate, paramMap flag, update-mode gate, installed-version
     * lookup (CCDN store or local resource manager), nbversion floor, downgrade-version floor,
     * then loading the stored model. On success it writes strategy=downgrade and downV into the
     * scene params. A scene other than "error" or "auto" leaves needDowngrade false.
     */
    private AppModel getDowngradeModel(String appType, String scene, boolean isCcdnModel) {
        boolean needDowngrade = false;
        if (scene.equalsIgnoreCase(SCENE_ERROR)) {
            if (!enableDowngradeOnError(appType)) {
                RVLogger.d(TAG, "enableDowngradeOnError false");
                return null;
            }
            needDowngrade = true;
        } else {
            if (scene.equalsIgnoreCase(SCENE_AUTO)) {
                needDowngrade = enableDowngradeOnAuto(appType);
            }
        }
        boolean needDowngradePkg = false;
        String downVForDowngrade = null;
        AppModel appModel = mPrepareContext.getAppModel();
        // Only the auto scene reads paramMap. downGrade="true" allows the downgrade even when the
        // config does not, and downgradeVersion becomes the default floor that the config below
        // can replace.
        if (appModel != null && scene.equalsIgnoreCase(SCENE_AUTO) &&
                appModel != null && appModel.getExtendInfos() != null) {
            JSONObject paramMap = JSONUtils.getJSONObject(appModel.getExtendInfos(), "paramMap", null);
            if (paramMap != null && !paramMap.isEmpty()) {
                String downGrade = JSONUtils.getString(paramMap, "downGrade");
                downVForDowngrade = JSONUtils.getString(paramMap, "downgradeVersion");
                if ("true".equalsIgnoreCase(downGrade)) {
                    needDowngradePkg = true;
                    RVLogger.d(TAG, "newReleaseMode in extendInfo");
                }
            }
        }

        // In the error scene needDowngrade is set once enableDowngradeOnError has passed. In the
        // auto scene, without the config or the paramMap "downGrade" flag, this check returns null.
        if (!needDowngrade && !needDowngradePkg) {
            RVLogger.d(TAG, "degrade package fail");
            return null;
        }

        // An update mode whose value is 2 refuses the downgrade, and the mode name goes into
        // downdesc, giving "reqtype_forbidden_" followed by the name.
        if (mPrepareContext.updateMode.value == 2) {
            mPrepareContext.getPrepareData().getData().putString("downdesc",
                    "reqtype_forbidden_" + mPrepareContext.updateMode.name());
            RVLogger.d(TAG, "degrade package fail because of reqtype");
            return null;
        }

        String installedVersion = null;
        // CCDN-managed apps report their installed version from the CCDN store; all others ask the
        // local resource manager. Either lookup may yield null or empty, which ends the attempt
        // below.
        if (isCcdnModel) {
            installedVersion = InternalUtils.findCCDNInstalledVersion(mPrepareContext.getAppId());
            RVLogger.d(TAG, "CCDN downgrade installedVersion = " + (installedVersion == null ? "" : installedVersion));
        } else {
            installedVersion = mResourceManager.getInstalledAppVersion(mPrepareContext.getAppId());
            RVLogger.d(TAG, "downgrade installedVersion = " + (installedVersion == null ? "" : installedVersion));
        }
        if (TextUtils.isEmpty(installedVersion)) {
            RVLogger.d(TAG, "downgrade fail because of no available app");
            mPrepareContext.getPrepareData().getData().putString("downdesc",
                    "no_available_app");
            return null;
        }
        String nbVersion = BundleUtils.getString(mPrepareContext.getStartParams(), "nbversion");
        if (!TextUtils.isEmpty(nbVersion)) {
            // 如果希望降级的版本还完全没nb高，不要降级了
            int compareResult = RVResourceUtils.compareVersion(nbVersion, installedVersion);
            // Only a result of exactly 1 refuses; equal versions or an installed version above
            // nbversion pass. Example: nbversion 1.2.0 with 1.3.0 installed is allowed.
            if (compareResult == 1) {
                mPrepareContext.getPrepareData().getData().putString("downdesc",
                        "nbversion_check_forbidden");
                RVLogger.d(TAG, "degrade package fail because of nbversion_check_forbidden");
                return null;
            }
        }

        // 判断是否容灾包，用容灾配置，否则用小程序对应的发布版本
        String downgradeVersion = downVForDowngrade;

        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // h5_downgradeVersion is a JSON object keyed by appId; only a non-empty string value
        // replaces the floor. Example: {"appA":"1.0.0"} sets the floor for appA to 1.0.0.
        String configString = configService.getConfigWithProcessCache("h5_downgradeVersion", "");
        if (!TextUtils.isEmpty(configString)) {
            JSONObject configJSONObject = JSONUtils.parseObject(configString);
            if (configJSONObject != null && !configJSONObject.isEmpty()) {
                Object versionVO = configJSONObject.get(mPrepareContext.getAppId());
                if (versionVO != null && versionVO instanceof String) {
                    if (!TextUtils.isEmpty((String) versionVO)) {
                        downgradeVersion = (String) versionVO;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(downgradeVersion)) {
            RVLogger.d(TAG, "compareVersion downgradeVersion = " + downgradeVersion + " installedVersion = " + installedVersion);
            // A floor of "MAX", in any letter case, blocks the downgrade whatever version is
            // installed.
            if ("MAX".equalsIgnoreCase(downgradeVersion)) {
                mPrepareContext.getPrepareData().getData().putString("downdesc",
                        "downgradeVersion_max_check_forbidden");
                return null;
            }
            // Same comparison as the nbversion check: a floor above the installed version refuses,
            // and an equal one passes.
            int compareResult = RVResourceUtils.compareVersion(downgradeVersion, installedVersion);
            if (compareResult == 1) {
                mPrepareContext.getPrepareData().getData().putString("downdesc",
                        "downgradeVersion_check_forbidden");
                RVLogger.d(TAG, "degrade package fail because of downgradeVersion_check_forbidden");
                return null;
            }
        }


        // The installed version is usable only when its app info is stored under this appId and
        // version; otherwise the attempt ends with app_model_not_found.
        AppModel installedAppModel = mAppInfoManager.getAppModel(AppInfoQuery.
                make(mPrepareContext.getAppId()).version(installedVersion));
        if (installedAppModel == null) {
            RVLogger.d(TAG, "degrade package fail because of app_model_not_found");
            mPrepareContext.getPrepareData().getData().putString("downdesc",
                    "app_model_not_found");
            return null;
        }
        // These scene params mark that the launch now runs the downgraded version and record which
        // version it is.
        mPrepareContext.getSceneParams().putString("strategy", "downgrade");
        mPrepareContext.getSceneParams().putString("downV", installedVersion);
        return installedAppModel;
    }

    /**
     * Code "1" records no_available_app, uploads a finish log and returns false without trying a
     * downgrade. Codes 0 and 2 to 5 try an error-scene downgrade. On success the context switches
     * to the installed model, sets hasDegradePkg, moves the controller on, recomputes the type and
     * entry info, and schedules a background install or download of the originally requested
     * model. It then returns true to mark the error as handled. Other codes, or a refused
     * downgrade, return false.
     */
    @Override
    public boolean onError(PrepareException e, PrepareController controller) {
        final String code = e.getCode();
        RVLogger.d(TAG, "onError with code: " + code + ",errorDetail: " + e.getMessage());
        if ("1".equalsIgnoreCase(code)) {
            mPrepareContext.getPrepareData().getData().putString("downdesc",
                    "no_available_app");
            PrepareLogUtils.uploadPrepareLog(mPrepareContext, "finish", "1", "");
            return false; // 不走下面的错误降级逻辑
        }

        switch (code) {
            case "0":
            case "2":
            case "3":
            case "4":
            case "5":
                // 降级后在后台下载安装原来的包
                final AppModel oldApp = mPrepareContext.getAppModel();
                final AppModel appModel = getDowngradeModel(mPrepareContext.appType, "error", false);
                if (appModel != null) {
                    // The model must be stored in the context before onGetAppInfo runs, because
                    // initAppType reads the type from the context.
                    mPrepareContext.setupAppInfo(appModel);
                    mPrepareContext.hasDegradePkg = true;
                    controller.moveToNext();
                    onGetAppInfo(appModel);
                    AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // A package already downloaded only needs installing; otherwise it is
                            // downloaded with a DownloadInstallCallback built for the same model.
                            if (mResourceManager.isDownloaded(oldApp)) {
                                mResourceManager.installApp(oldApp, null);
                            } else {
                                mResourceManager.downloadApp(oldApp, true
                                        , new DownloadInstallCallback(oldApp, true, false, null));
                            }
                        }
                    }, "nebula_download", getInstallDelayTime(), TimeUnit.SECONDS);
                    RVLogger.w(TAG, "onError intercepted by degrade package!");
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 获取降级延时时间
     */
    private int getInstallDelayTime() {
        // Delay in seconds before the background fetch in both downgrade paths, from
        // h5_downGradeDelayInstallTime with a default of "2".
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String config = configService.getConfigWithProcessCache("h5_downGradeDelayInstallTime", "2");
        return H5Utils.parseInt(config);
    }

    /**
     * Sends a PrepareStep_<TYPE>_BEFORE stub stamped with elapsedRealtime for every step. SETUP
     * may abort the launch through beforeSetup, UPDATE stores its start time, and OFFLINE stores
     * timing and locality values in the start params. It returns false except when beforeSetup
     * intercepts.
     */
    @Override
    public boolean before(PrepareStep step, PrepareController controller) {
        IpcServerUtils.addStubToClient(mPrepareContext.getAppId(), mPrepareContext.getStartToken(), "PrepareStep_" + step.getType().name() + "_BEFORE", SystemClock.elapsedRealtime());
        switch (step.getType()) {
            case SETUP:
                return beforeSetup(controller);
            case UPDATE:
                // Uses currentTimeMillis because the OFFLINE hook subtracts this value from
                // currentTimeMillis, not from elapsedRealtime.
                updateStartTime = System.currentTimeMillis();
                break;
            case OFFLINE:
                //获取启动页各个阶段的耗时：离线包时间点
                long offlineElapseTime = SystemClock.elapsedRealtime();
                RVLogger.d(TAG, "openAppTime " + offlineElapseTime + " vs NBStartApp " + BundleUtils.getLong(mPrepareContext.getSceneParams(), "NBStartApp"));
                mPrepareContext.getStartParams().putLong("perf_open_app_time", offlineElapseTime);
                // The time spent between the start of UPDATE and the start of OFFLINE. Example:
                // starts at 1000 and 1350 give a perf_rpc_time of 350 ms.
                long rpcTime = System.currentTimeMillis() - updateStartTime;
                mPrepareContext.getStartParams().putLong("perf_rpc_time", rpcTime);
                // is_local tells whether the current model's package is available on the device;
                // without a model it stays false.
                boolean isLocal = false;
                RVResourceManager mManager = RVProxy.get(RVResourceManager.class);
                if (mPrepareContext.getAppModel() != null) {
                    isLocal = mManager.isAvailable(mPrepareContext.getAppModel());
                }
                mPrepareContext.getStartParams().putBoolean("is_local", isLocal);
                break;
        }
        return false;
    }

    /**
     * Sends the matching _AFTER stub, then closes the current trace phase and opens the next one.
     * After SETUP it recomputes the type and entry info, because a launch by appId only gets its
     * model during setup. It then pre-connects and picks the update mode. After UPDATE it starts
     * the limit RPC, checks the start params and may downgrade. After START it dismisses the
     * progress dialog and schedules the async update.
     */
    @Override
    public boolean after(PrepareStep step, PrepareController controller) {
        IpcServerUtils.addStubToClient(mPrepareContext.getAppId(), mPrepareContext.getStartToken(), "PrepareStep_" + step.getType().name() + "_AFTER", SystemClock.elapsedRealtime());
        switch (step.getType()) {
            case SETUP:
                RVTraceUtils.asyncTraceEnd(RVTraceKey.RV_preparePhase_setup);
                RVTraceUtils.asyncTraceBegin(RVTraceKey.RV_preparePhase_update);
                //再确认下类型是否发生变更，因为AppId状态下，setup后才获取到appModel
                initAppType(); //确保拿到最新的appType
                // Uses the context's model, which setup has just filled in, not a model passed by
                // the pipeline.
                initEntryInfo(mPrepareContext.getAppModel());
                preConnect();
                return afterSetup();
            case UPDATE:
                RVTraceUtils.asyncTraceEnd(RVTraceKey.RV_preparePhase_update);
                RVTraceUtils.asyncTraceBegin(RVTraceKey.RV_preparePhase_offline);
                //调用rpc获取离线包权限限制清单，而后异步存储
                startAppLimitRpc();
                //尽早的预先校验启动参数，确保后面各阶段拿到校验过启动参数
                checkStartParams();
                // Runs after checkStartParams, so the params are checked against the newest model
                // even if a downgrade swaps it out here.
                downgradeMainPackage();
                break;
            case OFFLINE:
                RVTraceUtils.asyncTraceEnd(RVTraceKey.RV_preparePhase_offline);
                RVTraceUtils.asyncTraceBegin(RVTraceKey.RV_appPhase_processInit);
                break;
            case START:
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
                updateNebulaAppAsync();
                break;
        }
        return false;
    }

    /**
     * Skipped when the context had app info from the start, or when h5_preConnectInSetup is not
     * "yes" (the default is "yes"). Otherwise it asks the CCDN package service to prepare the
     * appId. Any throwable is only logged, so a failed pre-connect never stops the launch.
     */
    private void preConnect() {
        //秒开prepare阶段，小程序预连接
        if (mPrepareContext.isOriginHasAppInfo()) {
            return;
        }
        String configInfo = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_preConnectInSetup", "yes");
        if (!"yes".equalsIgnoreCase(configInfo)) {
            return;
        }
        try {
            PackageService packageService = CCDN.createContext().getPackageService(false);
            if (packageService != null) {
                packageService.prepare(mPrepareContext.getAppId());
            }
        } catch (Throwable e) {
            RVLogger.d(TAG, "prConnect " + e);
        }
    }

    /**
     * Records highestVer from the current model before any swap, so it keeps the newest version
     * even after a downgrade. Only the WEB_H5, WEB_TINY, WEB_TINY_INNER, WEB_MIX and TINY_HYBRID
     * types are handled. CCDN is checked first. If it is enabled for this app, the method returns
     * without checking the local package. If the CCDN package is unavailable, it downgrades and
     * schedules a prefetch. A throwable from the CCDN path is logged and the local check follows.
     */
    private void downgradeMainPackage() {
        //统一记录最高版本，不是ccdn，不是主正统，只不过等于最高版本而已
        mPrepareContext.getPrepareData().getData().putString("highestVer", mPrepareContext.getAppModel().getAppVersion());
        if (mPrepareContext.appType != null && (mPrepareContext.appType.equalsIgnoreCase(AppType.WEB_H5.name()) || mPrepareContext.appType.equalsIgnoreCase(AppType.WEB_TINY.name()) || mPrepareContext.appType.equalsIgnoreCase(AppType.WEB_TINY_INNER.name())
                || mPrepareContext.appType.equalsIgnoreCase(AppType.WEB_MIX.name()) || mPrepareContext.appType.equalsIgnoreCase(AppType.TINY_HYBRID.name()))) {
            final AppModel appModel = mPrepareContext.getAppModel();
            //先判断ccdn，因为ccdn是主包，本地包是备份包
            try {
                final PackageService packageService = CCDN.createContext().getPackageService(true);

                final TinyAppInfo tinyAppInfo = AppInfoUtil.getTinyAppInfo(appModel);
                boolean enabled = packageService != null && packageService.isEnabled(tinyAppInfo);
                if (enabled) {
                    boolean isAvailable = packageService.isAvailable(tinyAppInfo);
                    if (!isAvailable) {
                        AppModel installModel = getDowngradeModel(mPrepareContext.appType, "auto", true);
                        if (installModel != null) {
                            RVLogger.d(TAG, "downgradeMainPackage for ccdn appid = " + installModel.getAppId() + " originVersion = " + appModel.getAppVersion() + " installVersion = " + installModel.getAppVersion());
                            mPrepareContext.setupAppInfo(installModel);
                            mPrepareContext.hasDegradePkg = true;
                            onGetAppInfo(installModel);
                            AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    RVLogger.d("NebulaX.AriverRes", "preDownload ccdn appid = " + appModel.getAppId());
                                    packageService.prefetch(tinyAppInfo);
                                }
                            }, "nebula_download_ccdn", getInstallDelayTime(), TimeUnit.SECONDS);
                        }
                    }
                    // Returns whenever CCDN is enabled, even when the package is available or the
                    // downgrade was refused, so the local package is never considered for CCDN
                    // apps.
                    return;
                }
            } catch (Throwable t) {
                RVLogger.e(TAG, "downgradeMainPackage for ccdn ", t);
            }
            // Local fallback: an unavailable package triggers an auto-scene downgrade, and the
            // newer model is then installed or downloaded after the configured delay, as in
            // onError.
            if (appModel != null && mResourceManager != null) {
                boolean available = mResourceManager.isAvailable(appModel);
                if (!available) {
                    AppModel installModel = getDowngradeModel(mPrepareContext.appType, "auto", false);
                    if (installModel != null) {
                        RVLogger.d(TAG, "downgradeMainPackage for appid = " + installModel.getAppId() + " originVersion = " + appModel.getAppVersion() + " installVersion = " + installModel.getAppVersion());
                        mPrepareContext.setupAppInfo(installModel);
                        mPrepareContext.hasDegradePkg = true;
                        onGetAppInfo(installModel);
                        AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (mResourceManager.isDownloaded(appModel)) {
                                    mResourceManager.installApp(appModel, null);
                                } else {
                                    mResourceManager.downloadApp(appModel, true
                                            , new DownloadInstallCallback(appModel, true, false, null));
                                }
                            }
                        }, "nebula_download", getInstallDelayTime(), TimeUnit.SECONDS);
                    }
                }
            }
        }
    }

    /**
     * Does nothing until appType is known. It checks the model's container launch params, then
     * extendInfos.launchParams, against the start params with high trust and the start URL, so
     * later steps see checked values. Either JSON object may be null.
     */
    private void checkStartParams() {
        if (!TextUtils.isEmpty(mPrepareContext.appType)) {
            RVLogger.d(TAG, "checkStartParams in interceptor");
            JSONObject startParams = mPrepareContext.getAppModel().getContainerInfo() != null ? mPrepareContext.getAppModel().getContainerInfo().getLaunchParams() : null;
            StartParamsControlUtils.checkStartParamsJson(startParams, mPrepareContext.getStartParams(),
                    mPrepareContext.getAppId(), BundleUtils.getString(mPrepareContext.getStartParams(), "url"),
                    StartParamsControlUtils.PermissionTrustLevel.trust_high, mPrepareContext.appType);
            JSONObject launchParams = JSONUtils.getJSONObject(mPrepareContext.getAppModel().getExtendInfos(), "launchParams", null);
            StartParamsControlUtils.loggerParams("extends", launchParams);
            StartParamsControlUtils.checkStartParamsJson(launchParams, mPrepareContext.getStartParams(),
                    mPrepareContext.getAppId(), BundleUtils.getString(mPrepareContext.getStartParams(), "url"),
                    StartParamsControlUtils.PermissionTrustLevel.trust_high, mPrepareContext.appType);


        }
    }

    /**
     * With the flash-start flag set, the entry info is looked up by appId through NXResourceUtils;
     * otherwise it comes from NXResourceBizProxy. If that yields nothing it is derived from the
     * model, and it is stored as null when both sources fail.
     */
    private void initEntryInfo(AppModel appModel) {
        EntryInfo entryInfo = null;
        if (NebulaUtil.containFlashStartFlag(mPrepareContext.getStartParams())) {
            entryInfo = NXResourceUtils.getEntryInfoByAppInfo(mPrepareContext.getAppId());
        } else {
            entryInfo = RVProxy.get(NXResourceBizProxy.class).getEntryInfo(mPrepareContext.getAppId());
        }
        if (entryInfo == null && appModel != null) {
            entryInfo = NXResourceUtils.getEntryInfoByAppInfo(appModel);
        }
        mPrepareContext.setEntryInfo(entryInfo);
    }

    /**
     * Runs only when the mix action service exists. It passes the appId and the stored model for
     * that appId, converted by nxToOldAppInfo, to startAppLimitControl.
     */
    private void startAppLimitRpc() {
        TinyAppMixActionService actionService = TinyAppService.get().getMixActionService();
        if (actionService != null) {
            final String appId = mPrepareContext.getAppId();
            H5Log.d(TAG, "start download app limitControl file appId = " + appId);
            //rpc 存储权限限制清单
            actionService.startAppLimitControl(appId, NXResourceLegacyUtils.nxToOldAppInfo(
                    mAppInfoManager.getAppModel(AppInfoQuery.make(appId))));
        }
    }

    /**
     * Skipped for dev-source launches. AppType.valueOf requires appType to hold an exact AppType
     * name. After 4 seconds for tiny types, or 5 for others, the task runs on the shared scheduled
     * executor; if no executor is returned, nothing is scheduled. The task updates only when
     * PrepareUtils.isNeedAsyncUpdate allows it, and wraps the callback so start, finish and
     * failure are logged.
     */
    private void updateNebulaAppAsync() {
        boolean isInDebug = AppInfoScene.isDevSource(mPrepareContext.getStartParams());
        if (isInDebug) {
            RVLogger.d(TAG, "not updateNebulaAppAsync by debug scene!");
            return;
        }
        final AppType appType = AppType.valueOf(mPrepareContext.appType);
        int updateDelay = 5;
        if (appType.isTiny()) {
            updateDelay = 4;
        }
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = ExecutorUtils.getScheduledExecutor();
        if (scheduledThreadPoolExecutor != null) {
            scheduledThreadPoolExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    final UpdateAppCallback callback;
                    final String appId = mPrepareContext.getAppId();
                    RVLogger.d(TAG, "updateNebulaAppAsync appId:" + appId);
                    // Only tiny types get an update callback through TinyAppUpdateCallBackManager;
                    // for others the inner callback is null and the proxy only logs.
                    callback = appType.isTiny() ? NXResourceLegacyUtils.updateAppCallback(appId, new TinyAppUpdateCallBackManager(mPrepareContext.getAppId())) : null;
                    // silentUpdate
                    if (PrepareUtils.isNeedAsyncUpdate(mPrepareContext.getAppId())) {
                        UpdateAppCallback asyncCallback = createAsyncUpdateProxyCallback(callback);
                        logAsyncUpdateStart();
                        RVConfigService configService = RVProxy.get(RVConfigService.class);
                        String config = configService.getConfigWithProcessCache("h5_asyncAppDelayInstallTime", "2");
                        int delay = H5Utils.parseInt(config);
                        // h5_asyncAppDelayInstallTime (default "2") selects the path: zero or less
                        // updates at once with updateApp, and a positive value passes that delay
                        // to updateAppAsyncInstall.
                        if (delay <= 0) {
                            NXResourceUtils.updateApp(appId, false, false,
                                    true, false, mPrepareContext.getOriginStartParams().toBundle(), asyncCallback);
                        } else {
                            NXResourceUtils.updateAppAsyncInstall(appId, false, false,
                                    true, true, mPrepareContext.getOriginStartParams().toBundle(), asyncCallback, delay);
                        }
                    }
                }
            }, updateDelay, TimeUnit.SECONDS);
        }
    }


    /**
     * An entry marked offline ends the launch here unless the launch comes from a dev source. It
     * aborts through the callback, shows the offline page and finishes the controller. Returning
     * true tells the pipeline the setup step was intercepted.
     */
    private boolean beforeSetup(PrepareController controller) {
        boolean shouldInterceptSetup = false;
        boolean offline = mPrepareContext.getEntryInfo() != null && mPrepareContext.getEntryInfo().isOffline;
        shouldInterceptSetup = offline && !AppInfoScene.isDevSource(mPrepareContext.getStartParams());
        if (shouldInterceptSetup) {
            mPrepareCallback.prepareAbort();
            PrepareUtils.showOfflinePackage(mPrepareContext.getAppId(), mPrepareContext.getStartParams());
            controller.finish();
            return true;
        }
        return false;
    }

    /**
     * Chooses the update mode after setup. A listed tiny app with sub packages is forced to
     * SYNC_FORCE. SYNC_FORCE is kept as is while h5_syncForceNB is "yes". Otherwise the first
     * match wins: offline-mode list gives ASYNC, a forced-update model gives SYNC_FORCE, release
     * mode gives SYNC_TRY only when out of rate, and out of request rate gives SYNC_TRY. Example:
     * an appId in h5OfflineModeAppid gets ASYNC even if its model demands a forced update. It
     * always returns false.
     */
    private boolean afterSetup() {
        if (mPrepareContext.appType != null && AppType.valueOf(mPrepareContext.appType).isTiny()) {
            //这里可能是小程序入口，并且带有 subPkgs 入参，这种情况下，必须先 RPC 拉取到新包，然后把对应子包跟新才行
            if (needForceRpc(mPrepareContext.getStartParams())) {
                mPrepareContext.updateMode = UpdateMode.SYNC_FORCE;
            }
        }
        // With the switch set to anything but "yes", SYNC_FORCE can still be replaced by the rules
        // below.
        if (mPrepareContext.updateMode == UpdateMode.SYNC_FORCE && "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_syncForceNB", "yes"))) {
            RVLogger.d(TAG, "sync force is setted");
            return false;
        }
        if (isOfflineMode()) {
            mPrepareContext.updateMode = UpdateMode.ASYNC;
        } else if (PrepareUtils.isNeedForceUpdate(mPrepareContext.getAppModel())) {
            mPrepareContext.updateMode = UpdateMode.SYNC_FORCE; //预设更新策略：严格模式——强制更新
        } else if (PrepareUtils.isNewReleaseMode(mPrepareContext.getAppModel())) {
            RVLogger.d(TAG, "use new release mode");
            if (PrepareUtils.isOutOfNewReleaseRate(mPrepareContext.getAppModel())) {
                //specialized update mode
                RVLogger.d(TAG, "use new release mode set sync_try");
                mPrepareContext.updateMode = UpdateMode.SYNC_TRY;
            }
        } else if (PrepareUtils.isOutOfReqRate(mPrepareContext.getStartParams(), mPrepareContext.getAppModel())) {
            mPrepareContext.updateMode = UpdateMode.SYNC_TRY;
        }
        return false;
    }

    private void checkAppXStartParams() {
        Bundle startParams = mPrepareContext.getStartParams();
        // Start param absent: set to "NO". Value "YES": the appx-ng runtime check runs. Any other
        // value is left unchanged. tryInjectStartParams runs at the end in every case.
        if (BundleUtils.contains(startParams, "appxRouteFramework")) {
            if ("YES".equalsIgnoreCase(BundleUtils.getString(startParams, "appxRouteFramework"))) {
                RuntimeCheckResult checkResult = new NebulaAppxNgRuntimeChecker("68687209").checkRuntimeVersion(mPrepareContext.getAppModel(),
                        startParams);
                // A failed check turns the route off and records its degrade reason in
                // nx_appxNgDegradeReason; reason "5" also starts an update of the runtime package.
                if (!checkResult.isEnabled()) {
                    RVLogger.d(TAG, "appx-ng checkAppNxRuntimeVersion  appxRouteFramework failed\t" + mPrepareContext.getAppId() + " " + checkResult);
                    mPrepareContext.getStartParams().putString("appxRouteFramework", "NO");
                    //触发版本更新
                    if ("5".equalsIgnoreCase(checkResult.getDegradeReason())) {
                        NXResourceUtils.updateApp("68687209", false,
                                true, true, true, null);
                    }
                    mPrepareContext.getStartParams().putString("nx_appxNgDegradeReason", checkResult.getDegradeReason());
                } else {
                    AppModel appModel = mPrepareContext.getAppModel();
                    boolean usePackageSolo = AppxNgSoloPackageChecker.isUseNewPackage(mPrepareContext.getAppModel(),
                            startParams);
                    boolean requirePackageSolo = AppxNgRuntimeChecker.requireAppxNgSoloPackage(mPrepareContext.getAppModel());
                    // When the solo-package choice differs from what the model requires,
                    // package_type (1 or 0) is stored for this appId and version, and the flag is
                    // set on the model so both agree.
                    if (usePackageSolo != requirePackageSolo) {
                        AppInfoQuery query = AppInfoQuery.make(appModel.getAppId()).version(appModel.getAppVersion());
                        RVLogger.d(TAG, "requireAppxNgSoloPackage update appModel,set " + usePackageSolo);
                        AppInfoStorage.getInstance().updateAppInfo(query, "package_type", usePackageSolo ? 1 : 0);
                        InternalUtils.setAppxNgPackageSolo(mPrepareContext.getAppModel(), usePackageSolo);
                    }
                    RVLogger.d(TAG, "appx-ng support use solo package " + mPrepareContext.getAppId());
                }
            }
        } else {
            mPrepareContext.getStartParams().putString("appxRouteFramework", "NO");
        }
        AppxPrerunChecker.tryInjectStartParams(mPrepareContext.getAppId(), startParams);
    }

    //根据appModel和startParams，重新生成一次appType
    public void initAppType() {
        // Precedence: a container appId is always WEB_H5 and skips every model-based check.
        // Otherwise the model's type applies. Web tiny types run the appx checks; cube and hybrid
        // types attach appx-ng resources and may fall back; WEB_H5 with enableCubeView becomes
        // WEB_MIX or loses the flag; TINY_GAME gets paladin params. Without a model, enableCube
        // "YES" inside the app selects NATIVE_CUBE. Otherwise appType stays unchanged. The side
        // effects run again on every call.
        if (ResourceConst.containerAppSet.contains(mPrepareContext.getAppId())) {
            mPrepareContext.appType = AppType.WEB_H5.name();
            RVLogger.d(TAG, "initAppType hit container appId: " + mPrepareContext.appType);
        } else if (mPrepareContext.getAppModel() != null) {
            mPrepareContext.appType = AppInfoUtil.getAppType(mPrepareContext.getAppModel()).name();
            RVLogger.d(TAG, "initAppType by appModel: " + mPrepareContext.appType);
            if (TextUtils.equals(mPrepareContext.appType, AppType.WEB_TINY.name()) || TextUtils.equals(mPrepareContext.appType, AppType.WEB_TINY_INNER.name())) {
                checkAppXStartParams();
                NebulaXResource.tryAttachAppxGlobalResource(mPrepareContext.getStartParams());
            } else if (TextUtils.equals(mPrepareContext.appType, AppType.NATIVE_CUBE.name()) || TextUtils.equals(mPrepareContext.appType, AppType.TINY_HYBRID.name())) {
                NebulaXResource.attachAppxNgResource();
                handleCubeDegrade();
            } else if (TextUtils.equals(mPrepareContext.appType, AppType.WEB_H5.name())) {
                if ("YES".equalsIgnoreCase(BundleUtils.getString(mPrepareContext.getStartParams(), "enableCubeView"))) {
                    RuntimeCheckResult result = CubeUtils.checkCubeViewDegrade(mPrepareContext.getAppModel(),
                            mPrepareContext.getStartParams());
                    if (result.isEnabled()) {
                        RVLogger.d(TAG, "change AppType to WEB_MIX " + mPrepareContext.getAppId());
                        mPrepareContext.appType = AppType.WEB_MIX.name();
                    } else {
                        mPrepareContext.getStartParams().remove("enableCubeView");
                    }
                }
            } else if (TextUtils.equals(mPrepareContext.appType, AppType.TINY_GAME.name())) {
                PaladinUtils.injectPaladinStartParams(mPrepareContext.getStartParams());
            }
            // usePresetPopmenu comes from extendInfos and defaults to "NO" when missing.
            mPrepareContext.getSceneParams().putString("usePresetPopmenu", JSONUtils.getString(mPrepareContext.getAppModel().getExtendInfos(), "usePresetPopmenu", "NO"));
        } else if (ClientEnvUtils.isAppInside() && "YES".equalsIgnoreCase(BundleUtils.getString(mPrepareContext.getStartParams(), "enableCube", "NO"))) {
            RVLogger.d(TAG, "initAppType use cube by startupParams: " + mPrepareContext.appType);
            mPrepareContext.appType = AppType.NATIVE_CUBE.name();
            NebulaXResource.attachAppxNgResource();
        }
    }

    /**
     * A null or disabled cube check replaces the type with the non-cube type from the model and
     * reruns the appx checks for web tiny types. A reason is recorded whenever the result reports
     * isNeedDegrade, even while the cube route stays enabled.
     */
    private void handleCubeDegrade() {
        //cube route，降级逻辑检查
        RuntimeCheckResult cubeResult = CubeUtils.checkCubeAppDegrade(mPrepareContext.getAppModel(),
                mPrepareContext.getStartParams());
        if (cubeResult == null || !cubeResult.isEnabled()) {
            mPrepareContext.appType = AppInfoUtil.getAppTypeWithoutCube(mPrepareContext.getAppModel()).name();
            RVLogger.d(TAG, "initAppType degrade check cube result: " + mPrepareContext.appType);
            if (TextUtils.equals(mPrepareContext.appType, AppType.WEB_TINY.name()) || TextUtils.equals(mPrepareContext.appType, AppType.WEB_TINY_INNER.name())) {
                checkAppXStartParams();
            }
        }
        if (cubeResult != null && cubeResult.isNeedDegrade()) {
            mPrepareContext.getStartParams().putString("nx_cubeDegradeReason", cubeResult.getDegradeReason());
        }
    }

    /**
     * When the mix service exists, an appId missing from the whole-package list, or a null list,
     * returns false. Without the service, the list check is skipped entirely. Then the subPackages
     * value must parse to a non-empty JSON object. Example: a subPackages value of {"sub":"x"} for
     * a listed appId returns true.
     */
    private boolean needForceRpc(Bundle startParams) {
        TinyAppMixActionService mixActionService = TinyAppService.get().getMixActionService();
        if (mixActionService != null) {
            Set<String> needWholePkg = mixActionService.getUseWholePkgList();
            if (needWholePkg == null || !needWholePkg.contains(mPrepareContext.getAppId())) {
                // 开关不打开
                return false;
            }
        }
        String subPackages = H5Utils.getString(startParams, SUB_PACKAGES);
        JSONObject packages = JSONObject.parseObject(subPackages);
        return packages != null && !packages.isEmpty();
    }

    /**
     * 是否是离线模式
     */
    private boolean isOfflineMode() {
        // h5OfflineModeAppid is read with getConfig rather than the process cache, as a JSON array
        // of appIds such as ["appA"]. Any throwable during the read or parse is swallowed, and the
        // result is false.
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String offlineModeAppids = configService.getConfig("h5OfflineModeAppid", "");
            if (!TextUtils.isEmpty(offlineModeAppids)) {
                JSONArray appIdArray = JSONUtils.parseArray(offlineModeAppids);
                if (appIdArray != null) {
                    return appIdArray.contains(mPrepareContext.getAppId());
                }
            }
        } catch (Throwable e) {
            //do nothing
        }
        return false;
    }

    /**
     * Forwards each result to the inner callback when one exists, then logs the outcome. A failure
     * is logged only when the exception is non-null.
     */
    private UpdateAppCallback createAsyncUpdateProxyCallback(final UpdateAppCallback innerCallback) {
        return new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppModel> appInfoModelList) {
                if (innerCallback != null) {
                    innerCallback.onSuccess(appInfoModelList);
                }
                logAsyncUpdateFinish();
            }

            @Override
            public void onError(UpdateAppException exception) {
                if (innerCallback != null) {
                    innerCallback.onError(exception);
                }
                if (exception != null) {
                    logAsyncUpdateFail(exception.getMessage());
                }
            }
        };
    }

    /**
     * All three async-update logs use the same builder, with startAppSessionId from the start
     * params as parent id, and do nothing when no context has been set.
     */
    private void logAsyncUpdateStart() {
        if (mPrepareContext == null) {
            return;
        }
        AppLogger.log(new AppLog.Builder()
                        .setState("async update start")
                        .setAppId(mPrepareContext.getAppId())
                        .setParentId(BundleUtils.getString(mPrepareContext.getStartParams(), "startAppSessionId"))
                        .build()
        );
    }

    private void logAsyncUpdateFinish() {
        if (mPrepareContext == null) {
            return;
        }
        AppLogger.log(new AppLog.Builder()
                        .setState("async update finish")
                        .setAppId(mPrepareContext.getAppId())
                        .setParentId(BundleUtils.getString(mPrepareContext.getStartParams(), "startAppSessionId"))
                        .build()
        );
    }

    private void logAsyncUpdateFail(String desc) {
        if (mPrepareContext == null) {
            return;
        }
        // Only the failure log carries a description, taken from the exception message.
        AppLogger.log(new AppLog.Builder()
                        .setState("async update fail")
                        .setAppId(mPrepareContext.getAppId())
                        .setParentId(BundleUtils.getString(mPrepareContext.getStartParams(), "startAppSessionId"))
                        .setDesc(desc)
                        .build()
        );
    }

}
