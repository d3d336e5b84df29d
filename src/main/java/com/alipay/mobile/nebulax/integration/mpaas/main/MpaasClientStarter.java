/*
 * Picks the Activity class that hosts a mini app or H5 page and launches it, either in the main
 * process or in a lite process. startClient reads the StartClientBundle from the launch intent and
 * checks that the owning MicroApplication still matches this start. It then adjusts the fullscreen
 * and transparent flags and takes one of three paths: an existing lite process (step 3), a newly
 * taken lite process, or the main process. Last, it sets the animation, notifies the static
 * StartCallback, and starts the activity directly or through IPC. createPrepareController
 * separately decides whether app preparation goes through a MainPrepareController or the start is
 * treated as a web app.
 */
package com.alipay.mobile.nebulax.integration.mpaas.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.ParamUtils;
import com.alibaba.ariver.app.api.activity.ActivityAnimBean;
import com.alibaba.ariver.app.api.activity.StartAction;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.ipc.ClientMsgReceiver;
import com.alibaba.ariver.app.ipc.IpcServerUtils;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.ClientEnvUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.monitor.NebulaUtil;
import com.alipay.mobile.framework.app.stack.AppExtInfo;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.liteprocess.LiteNebulaXCompat;
import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.LiteProcessActivity;
import com.alipay.mobile.liteprocess.Util;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.performance.PerfTestUtil;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5InsideCustomProvider;
import com.alipay.mobile.nebula.util.H5DomainUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.api.UCInitPolicy;
import com.alipay.mobile.nebulax.integration.base.api.KeepAliveUtil;
import com.alipay.mobile.nebulax.integration.base.config.FastConfigList;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.integration.internal.proxy.FullLinkProxy;
import com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity;
import com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaTransActivity;
import com.alipay.mobile.nebulax.integration.mpaas.animation.NXActivityAnimProxy;
import com.alipay.mobile.nebulax.resource.advice.NebulaPrepareInterceptor;
import com.alipay.mobile.nebulax.resource.advice.tiny.NebulaTinyCheckAppXInterceptor;
import com.alipay.mobile.nebulax.resource.advice.tiny.TinyDevModeInterceptor;
import com.alipay.mobile.nebulax.resource.api.ResourceConst;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;
import com.alipay.mobile.nebulax.resource.api.cube.CubeUtils;
import com.alipay.mobile.nebulax.resource.api.paladin.PaladinUtils;
import com.alipay.mobile.nebulax.resource.biz.MainPrepareController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MpaasClientStarter implements RVClientStarter {
    private static final String TAG = "NebulaX.AriverInt:ClientStarter";

    /**
     * Single process-wide slot set through setStartCallback; each new setter replaces the previous
     * one, and null means nobody is notified.
     */
    private static StartCallback sStartCallback;

    public static void setStartCallback(StartCallback startCallback) {
        MpaasClientStarter.sStartCallback = startCallback;
    }

    @Override
    public Class<? extends Activity> startClient(Context context, final RVAppRecord appRecord, Intent startActivityIntent) {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        MicroApplication microApplication = microApplicationContext.findAppById(appRecord.getAppId());
        StartClientBundle startClientBundle = startActivityIntent.getParcelableExtra("ariverStartBundle");
        Bundle startParams = startClientBundle.startParams;
        final String startScene = BundleUtils.getString(startParams, "startScene");
        String mpaasApp = BundleUtils.getString(startParams, "microApplicationAppId");
        boolean isFromStartPage = "startPage".equals(startScene);

        // A direct application is looked up by start token; when present it becomes the launch
        // target and the start-token match check below is skipped.
        final MicroApplication directApplication = H5ApplicationDelegate.getApplication(appRecord.getStartToken());
        setupForEdge(appRecord, startClientBundle, directApplication);
        // A start-page launch resolves its owner by the microApplicationAppId parameter, falling
        // back to the top application, rather than by the record's appId.
        if (isFromStartPage) {
            microApplication = findApplicationForStartPage(microApplicationContext, mpaasApp);
            if (microApplication == null) {
                RVLogger.w(TAG, mpaasApp + " startClient fromStartPage cannot find MircoApplication!");
                return null;
            }
        } else {
            if (microApplication == null) {
                RVLogger.w(TAG, "startClient but already exited!");
                return null;
            }
            if (directApplication == null) {
                // A missing key yields -1. For example, if the app's scene params hold token 5
                // while this record carries 7, the app has been restarted for another launch and
                // this stale start is dropped.
                long lastStartToken = BundleUtils.getLong(microApplication.getSceneParams(), "startToken", -1);
                if (lastStartToken != appRecord.getStartToken()) {
                    RVLogger.w(TAG, "startClient but already exited, startToken not match! find: " + lastStartToken + " current: " + appRecord.getStartToken());
                    return null;
                }
            }
        }

        // The wall-clock timestamp and appId extras are written before any branch, so every path
        // carries them.
        startActivityIntent.putExtra("EXTRA_INTENT_TIME_STAMP", System.currentTimeMillis());
        startActivityIntent.putExtra("appId", appRecord.getAppId());
        boolean isTransparent = BundleUtils.getBoolean(startParams, "transparent", false);
        boolean isFullScreen = BundleUtils.getBoolean(startParams, "fullscreen", false);

        //H5的fullscreen逻辑: 1、仅针对H5生效。 2、 fullscreen仅支持: aliDomain、 白名单列表内的域名生效
        String startUrl = BundleUtils.getString(startParams, "url");
        // Fullscreen is honored only for H5 container app ids with a non-empty URL. A URL that is
        // neither an Ali domain nor inside the h5_enableFullscreenList domains loses fullscreen,
        // and the false is written back into startParams.
        if (isFullScreen && !TextUtils.isEmpty(startUrl) && H5AppUtil.isH5ContainerAppId(appRecord.getAppId())) {
            H5ConfigProvider h5ConfigProvider =
                    (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (h5ConfigProvider != null && !h5ConfigProvider.isAliDomains(startUrl) && !H5DomainUtil.isSomeDomainInternal(startUrl, h5ConfigProvider.getConfig("h5_enableFullscreenList"))) {
                //有白名单逻辑
                isFullScreen = false;
                startParams.putBoolean("fullscreen", false);
            }
        }

        // Fullscreen implies transparent in startParams. The local isTransparent was read earlier
        // and keeps its old value; startInLiteProcess, however, reads "transparent" again from
        // this same bundle.
        if ( isFullScreen ) {
            startParams.putBoolean("transparent", true);
            RVLogger.d(TAG, "fullScreen true,put transparent " );
        }

        Class<? extends Activity> clz = null;
        boolean useIpc = false;
        LiteProcess liteProcess = null;
        // A positive result is passed on as the lite process id (lpid) of the process that will
        // host the app; zero or less falls through to the other two paths.
        int startAppInLiteStep3 = LiteNebulaXCompat.needStartAppInLite(startParams, appRecord.getSceneParams());
        if (startAppInLiteStep3 > 0) {
            RVLogger.d(TAG, "startClient got startAppInLiteStep3 " + appRecord.getAppId());
            clz = startInLiteProcessStep3(appRecord, startActivityIntent, startAppInLiteStep3, isTransparent);
            appRecord.setActivityClz(clz);
        } else if (needUseLiteProcess(appRecord, startClientBundle.startParams)) {
            RVLogger.d(TAG, "startClient useLiteProcess " + appRecord.getAppId());
            // Marks starts issued from the main process with START_APP_WITHOUT_ADVICE before they
            // are handed to a lite process.
            if (ProcessUtils.isMainProcess()) {
                startActivityIntent.putExtra("START_APP_WITHOUT_ADVICE", true);
            }
            H5ApplicationDelegate.recordStartOrRestart(appRecord, "start");
            try {
                // The referring logging context travels either as a string, when the config says
                // "yes", or as a Parcelable that is added only if the caller has not supplied one.
                // A failure here is only logged, so the launch still proceeds. Both keys are
                // removed from startParams after the activity start further below.
                if ("yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_pass_logging_with_string", ""))) {
                    startParams.putString("logging_info_of_refer_tiny_app", LoggerFactory.getLogContext().getCurrentLoggingInfo().toString());
                } else {
                    if (!BundleUtils.contains(startParams, "current_logging_info")) {
                        Parcelable loggingInfo = LoggerFactory.getLogContext().getCurrentLoggingInfo();
                        RVLogger.d(TAG, "startClient getCurrentLoggingInfo " + loggingInfo);
                        startParams.putParcelable("current_logging_info", loggingInfo);
                    }else {
                        RVLogger.d(TAG, "startClient contains currentLoggingInfo not get.");
                    }
                }
            } catch (Exception e) {
                RVLogger.w(TAG, " adding refer logger occurs error " + e);
            }

            Pair<LiteProcess, Class<? extends Activity>> pair = startInLiteProcess(startClientBundle.startParams, appRecord, startActivityIntent);
            liteProcess = pair.first;
            clz = pair.second;
            RVLogger.d(TAG, "startClient choose LiteProcess : " + liteProcess + " to start!");
            // The IPC route is attempted only when the returned class is not a
            // LiteProcessActivity. startInLiteProcess returns a LiteProcessActivity class when the
            // process has no reply channel yet, and that case is always started directly.
            useIpc = !LiteProcessActivity.class.isAssignableFrom(clz);
        } else {
            // In an app-inside environment with no live, unfinished top activity, the start uses
            // the application context, which requires FLAG_ACTIVITY_NEW_TASK.
            if (ClientEnvUtils.isAppInside()) {
                KeepAliveUtil.destroyOldAppInside();
                if (microApplicationContext.getTopActivity() == null ||
                        microApplicationContext.getTopActivity().get() == null ||
                        microApplicationContext.getTopActivity().get().isFinishing()) {
                    //当前无ActiveActivity 使用appContext打开
                    RVLogger.d(TAG, "startClient use appContext because no active activity!");
                    startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    microApplicationContext.setStartActivityContext(LauncherApplicationAgent.getInstance().getApplicationContext());
                }
            }
            // When the top activity is finishing, MULTIPLE_TASK is added unless the config turns
            // it off; it defaults to on.
            if (microApplicationContext.getTopActivity() != null && microApplicationContext.getTopActivity().get() != null && microApplicationContext.getTopActivity().get().isFinishing() &&
                    RVProxy.get(RVConfigService.class).getConfigBoolean("ariver_startActivityAddMultiTask", true)) {
                //顶层Activity处于finish状态
                startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            // The pre-start work runs on the urgent display executor and is not awaited, so it
            // overlaps with the activity launch below.
            ExecutorUtils.execute(ExecutorType.URGENT_DISPLAY, new Runnable() {
                @Override
                public void run() {
                    preStartForMainProcess(appRecord, startClientBundle);
                }
            });
            RVLogger.d(TAG, "startClient useMainProcess " + appRecord.getAppId());
            // lpid 0 selects the main-process activity classes.
            clz = getActivityClz(startParams, 0, isTransparent);
            appRecord.setActivityClz(clz);
        }

        String landScape = BundleUtils.getString(startParams, "landscape");
        if (!TextUtils.isEmpty(landScape)) {
            startActivityIntent.putExtra("transLandscape", landScape);
        }
        startActivityIntent.setClass(context, clz);

        // A flash start keeps the bean but zeroes its enter and exit animations, so the page
        // appears without a transition.
        ActivityAnimBean animBean = RVProxy.get(NXActivityAnimProxy.class).getAnimBean(context, appRecord, startParams);
        if (NebulaUtil.containFlashStartFlag(startParams)) {
            RVLogger.d(TAG, "getAnimBean remove enter anim by startFromExternal!");
            //flash启动时 去除动画
            animBean.enter = 0;
            animBean.exit = 0;
        }
        // The animation bean and an elapsedRealtime timestamp are put into the bundle's
        // sceneParams so the started side can read them.
        startClientBundle.sceneParams.putParcelable("ariverActivityAnimBean", animBean);
        startClientBundle.sceneParams.putLong("startActivityTimeStamp", SystemClock.elapsedRealtime());

        startActivityIntent.putExtra("transAnimate", BundleUtils.getBoolean(startParams, "transAnimate", false));

        // Fired after the class is fixed but before any activity is started.
        if (sStartCallback != null) {
            sStartCallback.onStartClient(clz);
        }

        final MicroApplication application;
        // Without a direct application, the record is attached to the found MicroApplication.
        // Start-page launches skip this step because their owner may only be the fallback top
        // application.
        if (directApplication == null) {
            RVLogger.d(TAG, "startClient with findAppById microApplication: " + microApplication + " startClientBundle: " + startClientBundle);
            if (!isFromStartPage) {
                H5ApplicationDelegate.setAppRecord(microApplication, appRecord);
            }
            application = microApplication;
        } else {
            application = directApplication;
            long startToken = BundleUtils.getLong(application.getSceneParams(), "startToken", -1);
            RVLogger.d(TAG, "startClient with direct microApplication: " + directApplication + " directStartToken: " + startToken + " startClientBundle: " + startClientBundle);
        }

        RVTraceUtils.traceBeginSection("NXClientStarter_startActivity");
        // Short-circuit order matters: the direct start is used unless all three hold, namely IPC
        // is wanted, a lite process exists, and the IPC start succeeds. A false return from
        // startActivityInLiteProcess therefore falls back to the direct start.
        if (!useIpc || liteProcess == null || !startActivityInLiteProcess(application, startActivityIntent, liteProcess)) {
            RVLogger.d(TAG, "startClient startActivity with direct! Intent: " + startActivityIntent);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startActivity(application, startActivityIntent);
            RVLogger.d(TAG, "startClient startActivity with direct!");
        } else {
            RVLogger.d(TAG, "startClient startActivity with ipc msg!");
        }

        // The logging entries are cleared so they do not linger in startParams beyond this launch;
        // any error is only logged.
        try{
            if(startParams != null){
                RVLogger.d(TAG, "remove current logging info");
                startParams.remove("current_logging_info");
                startParams.remove("logging_info_of_refer_tiny_app");
            }
        }catch (Exception e){
            RVLogger.e(TAG, "remove logging info error, " + e);

        }

        RVTraceUtils.traceEndSection("NXClientStarter_startActivity");

        return clz;
    }

    /**
     * Does nothing without a bundle, a direct application or an appType. For tiny app types only,
     * it tags the application's ext info with the scene, the appId as instance id, and the current
     * wall-clock time.
     */
    public void setupForEdge(RVAppRecord appRecord, StartClientBundle startClientBundle, MicroApplication directApplication) {
        if (startClientBundle == null || directApplication == null) return;
        String appType = startClientBundle.appType;
        if (TextUtils.isEmpty(appType)) return;
        if (AppType.parse(appType).isTiny()) {
            AppExtInfo extInfo = directApplication.getExtInfo();
            if (extInfo != null) {
                extInfo.putExtInfo("er_scene", "tinyapp");
                extInfo.putExtInfo("er_bizInstId", appRecord.getAppId());
                extInfo.putExtInfo("er_createTime", System.currentTimeMillis());
            }
        }
    }

    private boolean startActivityInLiteProcess(MicroApplication application, Intent startActivityIntent, LiteProcess liteProcess) {
        // A config switch, on by default, that can force every lite-process start back onto the
        // direct path in startClient.
        if (!RVProxy.get(RVConfigService.class).getConfigBoolean("h5_canStartActivityInIpc", true)) {
            return false;
        }
        return LiteNebulaXCompat.startNebulaActivityInMain(liteProcess, application, startActivityIntent);
    }

    /**
     * Runs off the main thread. Web apps get an urgent UC init, and the service plugin is always
     * initialized. A tiny app on DIRECT_START pre-parses its package (unless h5_preParsePackage is
     * "NO") and then starts immediately. A tiny app on SHOW_LOADING pre-creates its worker only
     * when h5_preCreateAppWorker lists its appId or "all". Any other action or type stops after
     * plugin init.
     */
    private void preStartForMainProcess(RVAppRecord appRecord, StartClientBundle startClientBundle) {
        PerfTestUtil.traceBeginSection("NXClientStarter_preStartForMainProcess");
        RVLogger.d(TAG, "preStartForMainProcess begin");
        AppType appType = AppType.parse(startClientBundle.appType);
        if (appType.isWeb()) {
            Nebula.getService().fireUrgentUcInit();
        }
        RVLogger.d(TAG, "preStartForMainProcess end fireUrgentUCInit");

        Nebula.getService().initServicePlugin();
        RVLogger.d(TAG, "preStartForMainProcess end initServicePlugin");

        if (startClientBundle.startAction == StartAction.DIRECT_START && appType.isTiny()) {
            String preParsePkgOption = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_preParsePackage","");
            if(!"NO".equalsIgnoreCase(preParsePkgOption)) {
                // Package pre-parsing is queued on a further executor, so manualStartApp below
                // does not wait for it; a record without an AppModel skips the parse.
                ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
                    @Override
                    public void run() {
                        AppModel appModel = appRecord.getAppModel();
                        if(appModel!=null){
                            PerfTestUtil.traceBeginSection("NXClientStarter_urgentPreParsePackage_"+appModel.getAppId());
                            PackageParseUtils.preParsePackage(appModel);
                            PerfTestUtil.traceEndSection("NXClientStarter_urgentPreParsePackage_"+appModel.getAppId());
                        }
                    }
                });
            }
            ClientMsgReceiver.getInstance().manualStartApp(startClientBundle.startToken, startClientBundle.appId, startClientBundle.startParams, startClientBundle.sceneParams);
        } else if (startClientBundle.startAction == StartAction.SHOW_LOADING && appType.isTiny()) {
            //阶段: show_loading，启动worker
            JSONArray jsonArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("h5_preCreateAppWorker");
            if (jsonArray != null && (jsonArray.contains(startClientBundle.appId) || jsonArray.contains("all"))) {
                RVLogger.d(TAG, "preStartForMainProcess SHOW_LOADING start");
                ClientMsgReceiver.getInstance().manualPreCreateApp(startClientBundle.startToken, startClientBundle.appId, startClientBundle.startParams, startClientBundle.sceneParams);
            }
        }

        RVLogger.d(TAG, "preStartForMainProcess end quickStart");
        PerfTestUtil.traceEndSection("NXClientStarter_preStartForMainProcess");
    }

    /**
     * Used when the app joins a lite process chosen earlier. The record is not a task root, the
     * start uses a new task, and the class comes from the record's own startParams with the given
     * lpid.
     */
    private Class<? extends Activity> startInLiteProcessStep3(RVAppRecord appRecord, final Intent startActivityIntent, int lpid, boolean isTransparent) {
        appRecord.setTaskRoot(false);
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle startParams = appRecord.getStartParams();
        return getActivityClz(startParams, lpid, isTransparent);
    }

    /**
     * Takes a ready lite process and either claims it for this app or adds this start to its
     * mini-service tokens. It attaches the config snapshot, the full-link snapshot and the
     * lite-process parameters to the intent, then returns the process with the class to start.
     */
    private Pair<LiteProcess, Class<? extends Activity>> startInLiteProcess(Bundle options, RVAppRecord appRecord, final Intent startActivityIntent) {
        // The returned service is not used here.
        Utils.findServiceByInterface(H5EventHandlerService.class.getName());

        //将配置值 put到intent中传递到liteprocess
        putFastConfigValues(startActivityIntent);

        StartClientBundle startClientBundle = startActivityIntent.getParcelableExtra("ariverStartBundle");
        //将FL快照 put进去
        final Parcelable snapshotData = RVProxy.get(FullLinkProxy.class).getSnapshotData();
        startClientBundle.sceneParams.putParcelable("flRestoreData", snapshotData);
        //取消当前fullink session的超时
        String sessionId = startClientBundle.sceneParams.getString("fullinkSessionId");
        if (!TextUtils.isEmpty(sessionId)) {
            RVProxy.get(FullLinkProxy.class).cancelSessionIdTimeout(sessionId, null);
        }

        LiteProcess liteProcess = LiteNebulaXCompat.takeReadyProcess();
        // A process whose client service is already bound counts as preloaded; this is reported to
        // it as is_preload.
        boolean isPreload = liteProcess.getClientService() != null;

        // A process already running an app, when START_APP_IN_CURRENT_PROCESS is set, only records
        // this start token. Otherwise the process is bound to this appId and token, and the record
        // becomes the task root.
        if (!TextUtils.isEmpty(liteProcess.getAppId()) && options.getBoolean("START_APP_IN_CURRENT_PROCESS")) {
            RVLogger.d(TAG, "startInLiteProcess startMiniService from already running process!");
            liteProcess.miniServiceStartTokens.add(appRecord.getStartToken());
        } else {
            liteProcess.setAppId(appRecord.getAppId());
            liteProcess.setStartToken(appRecord.getStartToken());
            appRecord.setTaskRoot(true);
        }

        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean isTransparent = BundleUtils.getBoolean(options, "transparent", false);
        Class<? extends Activity> clz = getActivityClz(startClientBundle.startParams, liteProcess.getLpid(), isTransparent);
        appRecord.setActivityClz(clz);

        // Process parameters, including the reuse state and reuse reason, are bundled under
        // LITE_PROCESS_PARAMS for the started activity.
        Bundle params = LiteNebulaXCompat.handleStartApp(appRecord.getAppId(), liteProcess.getLpid(), appRecord.getStartToken());
        params.putBoolean("is_preload", isPreload);
        params.putBoolean("is_reusable", liteProcess.isReusable());
        params.putBoolean("is_reusing", liteProcess.isReusing());
        params.putInt("reusable_reason", liteProcess.reusableReason());
        params.putStringArrayList("reusable_appId_list", (ArrayList<String>) liteProcess.reusableAppIdList());
        startActivityIntent.putExtra("LITE_PROCESS_PARAMS", params);

        // A reply channel means the process is already connected. The channel is registered under
        // this start token, and a DIRECT_START also sends message 6 carrying start and scene
        // params so the process begins the app itself.
        if (liteProcess.getReplyTo() != null) {
            RVLogger.d(TAG, "startApp with ipc channel exist!");
            LiteNebulaXCompat.registerClientChannel(appRecord.getStartToken(), liteProcess);
            if (startClientBundle.startAction == StartAction.DIRECT_START) {
                Bundle data = new Bundle();
                data.putBundle("startParams", startClientBundle.startParams);
                data.putBundle("sceneParams", startClientBundle.sceneParams);
                //使用已经启动好的mini进程 通知其开始小程序
                IpcServerUtils.sendMsgToClient(appRecord.getAppId(), appRecord.getStartToken(), 6, data);
            }
            return new Pair<LiteProcess, Class<? extends Activity>>(liteProcess, clz);
        } else {
            RVLogger.d(TAG, "startApp with ipc channel not exist!");
            // processNotReady in the record's scene params marks that the process still has to
            // come up through its launcher activity.
            appRecord.getSceneParams().putBoolean("processNotReady", true);

            if (AppType.parse(startClientBundle.appType) == AppType.NATIVE_CUBE) {
                // save the UC init skip policy for this lite process
                UCInitPolicy.saveUCInitSkipPolicy(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), liteProcess.getLpid());
            }

            startActivityIntent.setAction("START_NEBULAX_APP");
            startActivityIntent.putExtra("EXTRA_FINISH_ON_PAUSE",
                    RVProxy.get(RVConfigService.class).getConfigBoolean("h5_liteProcessActivityFinishOnPause", true));

            // Lite process ids are one-based while the array is zero-based; for example, lpid 1
            // maps to index 0.
            Class<? extends Activity> clazz = LiteProcessActivity.ACTIVITY_CLASSES[liteProcess.getLpid() - 1];
            return new Pair<LiteProcess, Class<? extends Activity>>(liteProcess, clazz);
        }
    }

    /**
     * Without a model the answer is false. Otherwise it is true when appChannel is 4 or Paladin is
     * enabled for the model; e.g. appChannel 2 with Paladin off gives false.
     */
    public boolean needGoMultiProcess(String appId, AppModel appModel) {
        boolean result = false;
        if (appModel != null) {
            int appChannel = JSONUtils.getInt(appModel.getExtendInfos(), "appChannel");
            if ( appChannel != 4 && !PaladinUtils.enablePaladin(appModel) ) {
                return false;
            }
            result = true;
        }
        return result;
    }

    /**
     * A chain of vetoes, checked in order, ahead of the per-app multi-process rules in
     * canUseMultiProcess. The ipc-exception check uses the record's startParams for
     * START_APP_IN_CURRENT_PROCESS but the passed bundle for the flash and dev-source checks.
     */
    private boolean needUseLiteProcess(RVAppRecord appRecord, Bundle startParams) {
        if (!Util.needSupportLiteProcess() || ResourceConst.containerAppSet.contains(appRecord.getAppId())) {
            RVLogger.d(TAG, "needUseLiteProcess just return false step 1");
            return false;
        }

        if (isCheckIpcException(appRecord.getAppId()) && Util.hasIpcException()) {
            RVLogger.d(TAG, "needUseLiteProcess false because ipcException flag");
            return false;
        }

        Bundle bundle = appRecord.getStartParams();
        boolean startAppInCurrentProcess = BundleUtils.getBoolean(bundle, "START_APP_IN_CURRENT_PROCESS", false);
        if (startAppInCurrentProcess) {
            RVLogger.d(TAG, "startAppInCurrentProcess@Main finish and return");
            return false;
        }

        if (NebulaUtil.containFlashStartFlag(startParams)) {
            RVLogger.d(TAG, "useMainProcess by flashTinyApp");
            return false;
        }

        // appChannel 1 forces the main process. A record without a model goes to the lite process
        // only for dev-source starts; otherwise needGoMultiProcess returns false for it.
        if (appRecord.getAppModel() != null) {
            if (JSONUtils.getInt(appRecord.getAppModel().getExtendInfos(), "appChannel") == 1) {
                return false;
            }
        } else if (AppInfoScene.isDevSource(startParams)) {
            RVLogger.d(TAG, "useLiteProcess by nbsource=debug!");
            return canUseMultiProcess(appRecord.getAppId(), startParams);
        }
        if (needGoMultiProcess(appRecord.getAppId(), appRecord.getAppModel())) {
            return canUseMultiProcess(appRecord.getAppId(), startParams);
        } else {
            return false;
        }
    }

    /**
     * Checking is on unless the ta_checkIpcExceptionJson config sets enable to false, and app ids
     * in its blockList are exempt. For example, an appId listed in blockList returns false, so a
     * recorded IPC exception will not block its lite-process start.
     */
    private boolean isCheckIpcException(String appId) {
        JSONObject checkIpcJson = RVProxy.get(RVConfigService.class).getConfigJSONObject("ta_checkIpcExceptionJson");
        if (JSONUtils.getBoolean(checkIpcJson, "enable", true)) {
            // black list; all is support check!
            JSONArray blockList = JSONUtils.getJSONArray(checkIpcJson, "blockList", null);
            if (blockList == null || !blockList.contains(appId)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否需要多进程模式
     */
    public static boolean canUseMultiProcess(String appId, Bundle startParams) {
        // With no H5AppProvider registered, multi-process is allowed outright.
        H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        if (h5AppProvider == null) {
            return true;
        }
        // enableMultiProcess has top priority: "yes" allows it, and "no" refuses it unless
        // h5_canDisableMultiProcess is "no". In that case, like any other value, it falls through
        // to the blacklist.
        String enableMultiString = BundleUtils.getString(startParams, "enableMultiProcess");
        if (!TextUtils.isEmpty(enableMultiString)) {
            if ("yes".equalsIgnoreCase(enableMultiString)) {
                RVLogger.d(TAG, "needUseLiteProcess by enableMultiProcess");
                return true;
            }
            if ("no".equalsIgnoreCase(enableMultiString)) {
                String cfg = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_canDisableMultiProcess", "");
                if (!"no".equalsIgnoreCase(cfg)) {
                    RVLogger.d(TAG, "needUseLiteProcess disable by enableMultiProcess");
                    return false;
                }
            }
        } // enable是优先级最高的

        String cfg = RVProxy.get(RVConfigService.class).getConfig("h5_open_multi_process_blacklist", "");
        RVLogger.d(TAG, "needUseLiteProcess got needUseLiteProcess cfg: " + cfg);

        // A missing, unparsable or empty blacklist allows every app. With the config ["a"], appId
        // "a" gets false and any other id gets true.
        JSONArray blackList = JSONUtils.parseArray(cfg);
        if (blackList == null || blackList.isEmpty()) {
            return true;
        }
        return !blackList.contains(appId);
    }

    /**
     * lpid 0 picks a main-process class, either custom or default. Any other lpid picks the
     * per-process class registered for that id, transparent or not.
     */
    private static Class<? extends Activity> getActivityClz(Bundle startParams, int lpid, boolean isTransparent) {
        if (lpid == 0) {
            Class<? extends Activity> clz;
            if (isTransparent) {
                clz = getTransNebulaActivityClass(startParams);
            } else {
                clz = getNebulaActivity(startParams);
            }
            return clz;
        } else {
            return (Class<? extends Activity>) (isTransparent ? NebulaTransActivity.liteActivityClasses.get(lpid) : NebulaActivity.ACTIVITY_CLASSES.get(lpid));
        }
    }

    /**
     * return a non-transparent Activity Class
     */
    private static Class<? extends Activity> getNebulaActivity(Bundle bundle) {
        // A custom class name comes from h5NormalActivityName or, when inside and none is given,
        // from the inside provider. It is used only if it loads and extends NebulaActivity; load
        // errors are logged and the default is used.
        String activityName = H5Utils.getString(bundle, "h5NormalActivityName", "");

        if (InsideUtils.isInside() && TextUtils.isEmpty(activityName)) {
            H5InsideCustomProvider insideProvider = (H5InsideCustomProvider) H5Utils.getProvider(H5InsideCustomProvider.class.getName());
            if (insideProvider != null) {
                activityName = insideProvider.customH5ActivityName();
            }
        }

        if (!TextUtils.isEmpty(activityName)) {
            try {
                Class<?> subAcitvityClass = Class.forName(activityName);
                if (subAcitvityClass != null && NebulaActivity.class.isAssignableFrom(subAcitvityClass)) {
                    return (Class<? extends Activity>) subAcitvityClass;
                }
            } catch (Throwable t) {
                H5Log.e(TAG, "getNormalActivityClass : ", t);
            }
        }
        if (ClientEnvUtils.isAppInside()) {
            return NebulaActivity.AppInsideMain.class;
        } else {
            return NebulaActivity.Main.class;
        }
    }

    /**
     * return a transparent Activity Class
     */
    public static Class<? extends Activity> getTransNebulaActivityClass(Bundle bundle) {

        // Unlike the non-transparent lookup, a custom name is honored only when running inside, so
        // a bundle-supplied name is ignored otherwise. The fallback is always
        // NebulaTransActivity.Main, whatever the app-inside state.
        String activityName = H5Utils.getString(bundle, "h5TransActivityName", "");
        if (InsideUtils.isInside() && TextUtils.isEmpty(activityName)) {
            H5InsideCustomProvider insideProvider = (H5InsideCustomProvider) H5Utils.getProvider(H5InsideCustomProvider.class.getName());
            if (insideProvider != null) {
                activityName = insideProvider.customH5TransActivityName();
            }
        }

        if (InsideUtils.isInside() && !TextUtils.isEmpty(activityName)) {
            try {
                Class<?> subAcitvityClass = Class.forName(activityName);
                if (subAcitvityClass != null && NebulaTransActivity.class.isAssignableFrom(subAcitvityClass)) {
                    return (Class<? extends Activity>) subAcitvityClass;
                }
            } catch (Throwable t) {
                H5Log.e(TAG, "getNormalActivityClass : ", t);
            }
        }
        return NebulaTransActivity.Main.class;
    }

    @Override
    public Fragment createFragment(Context context, RVAppRecord record, Bundle startParams) {
        // Fragment hosting is not provided by this starter.
        return null;
    }

    @Override
    public PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        // Apps that need interception get a MainPrepareController with the interceptor chain. The
        // rest return null after the start is typed as WEB_MIX or WEB_H5.
        if (needIntercept(prepareContext)) {
            PrepareController prepareController = new MainPrepareController(prepareContext, prepareCallback);
            prepareController.setInterceptors(getInterceptors());
            RVLogger.d(TAG, "prepareApp_1");
            return prepareController;
        } else {
            //处理CubeSPA逻辑
            ParamUtils.unify(prepareContext.getStartParams(), "url", false);
            String url = BundleUtils.getString(prepareContext.getStartParams(), "url");
            String enableCubeSpa = BundleUtils.getString(prepareContext.getSceneParams(), "enableCubeSPA");

            // Cube SPA needs a URL, a non-empty enableCubeSPA scene value and a Cube SPA appId.
            // The flag is then copied into startParams, and the app is typed WEB_MIX.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(enableCubeSpa) && CubeUtils.isCubeSpaAppId(prepareContext.getAppId())) {
                RVLogger.d(TAG, "urlEnableCubeSpa " + url);
                prepareContext.getStartParams().putString("enableCubeSPA", enableCubeSpa);
                prepareContext.appType = AppType.WEB_MIX.name();
            } else {
                prepareContext.appType = AppType.WEB_H5.name();
            }
            RVLogger.d(TAG, "prepareApp_2");
            return null;
        }
    }

    protected List<StepInterceptor> getInterceptors() {
        // The order of this list is the order the interceptors are handed to the controller;
        // subclasses can override it to change the chain.
        return Arrays.asList(new NebulaPrepareInterceptor(), new TinyDevModeInterceptor(), new NebulaTinyCheckAppXInterceptor());
    }

    /**
     * The top application stands in when no app with the given id is running, so the result is
     * null only if neither exists.
     */
    private MicroApplication findApplicationForStartPage(MicroApplicationContext microApplicationContext, String mircoAppId) {
        MicroApplication microApplication = microApplicationContext.findAppById(mircoAppId);
        if (microApplication == null) {
            microApplication = microApplicationContext.getTopApplication();
        }
        return microApplication;
    }

    protected boolean needIntercept(PrepareContext prepareContext) {
        String appId = prepareContext.getAppId();
        // These three fixed ids and the container app set skip the prepare controller and take the
        // web path in createPrepareController.
        if ("10000007".equals(appId) || "20000056".equals(appId) || "20000992".equals(appId) || ResourceConst.containerAppSet.contains(appId)) {
            RVLogger.d(TAG, "needIntercept false by appId: " + appId);
            return false;
        }
        // A scene param can opt out explicitly; it defaults to true.
        if (!BundleUtils.getBoolean(prepareContext.getSceneParams(), "needPrepareController", true)) {
            //指定不需要prepareIntecept的
            RVLogger.d(TAG, "needIntercept false by start param!");
            return false;
        }
        RVLogger.d(TAG, "needIntercept true: " + appId);
        return true;
    }

    /**
     * Each key in FastConfigList.KEY_SET is copied as a string, with an empty string when unset,
     * into the nxConfigValues extra. This lets the lite process read these values from the intent.
     */
    private void putFastConfigValues(Intent startActivityIntent) {
        Bundle b = new Bundle();
        for (String key : FastConfigList.KEY_SET) {
            String cfg = RVProxy.get(RVConfigService.class).getConfig(key, "");
            RVLogger.debug(TAG, "put fastCfg key " + key + " " + cfg);
            b.putString(key, cfg);
        }
        startActivityIntent.putExtra("nxConfigValues", b);
    }

    /**
     * 在启动Activity之前，通知所选的Activity Class。
     */
    public interface StartCallback {
        void onStartClient(Class<? extends Activity> clz);
    }
}
