/*
 * Bridges a micro-application host to the app runtime: each instance wraps one MicroApplication,
 * keeps its start and scene bundles from onCreate, and in onStart adds to the start bundle, builds
 * an RVAppRecord and launches it through RVMain. A static map keyed by start token, guarded by its
 * own lock, lets the static helpers and the lite-process callback find, isolate or destroy the
 * application that belongs to a running record. onCreate must run before onStart, and onStart
 * creates the record that onRestart, canRestart and onDestroy depend on; until then onRestart does
 * nothing and canRestart returns false. canRestart decides whether a new start may reuse the
 * running instance, and onRestart then brings it forward by one of several paths. In the main
 * process, onCreate also schedules a one-time background UC initialisation.
 */
package com.alipay.mobile.nebulax.integration.mpaas.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.ParamUtils;
import com.alibaba.ariver.app.ipc.IpcServerUtils;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceKey;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.monitor.NebulaUtil;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.framework.service.common.SystemInfoHelperService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.liteprocess.LiteNebulaXCompat;
import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.LiteProcessServerManager;
import com.alipay.mobile.liteprocess.Util;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.monitor.spider.api.Spider;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.performance.PerfTestUtil;
import com.alipay.mobile.nebula.provider.H5UCProvider;
import com.alipay.mobile.nebula.singlepage.SinglePageUtils;
import com.alipay.mobile.nebula.util.H5FlashTinyUtils;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.wallet.IH5ApplicationDelegate;
import com.alipay.mobile.nebulax.integration.base.api.NXUtils;
import com.alipay.mobile.nebulax.integration.base.points.ActivityRestartPoint;
import com.alipay.mobile.nebulax.integration.base.security.TabViewUtils;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.lifecycle.AppDestroyHelper;
import com.alipay.mobile.nebulax.resource.api.ResourceConst;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;
import com.alipay.mobile.nebulax.resource.api.permission.StartParamsControlUtils;
import com.alipay.mobile.nebulax.resource.biz.NebulaXResource;

public class H5ApplicationDelegate implements IH5ApplicationDelegate {

  /**
   * Set true by onCreate and never reset in this class, so it tells whether any delegate has been
   * created in this process.
   */
  public static boolean sHasStarted = false;
  /**
   * Maps each record's start token to the MicroApplication that launched it. Every read and write
   * synchronizes on the array itself, so the static helpers and the instance methods see
   * consistent entries.
   */
  private final static LongSparseArray<MicroApplication> applicationsByStartToken = new LongSparseArray<>();

  /**
   * Builds the delegate and runs onCreate with the given bundle straight away, so the caller gets
   * an instance that already holds its start and scene parameters and only needs to call onStart
   * next.
   */
  public static IH5ApplicationDelegate create(MicroApplication microApplication, Bundle bundle) {
    IH5ApplicationDelegate application = new H5ApplicationDelegate(microApplication);
    application.onCreate(bundle);
    return application;
  }

  private MicroApplication application;
  /**
   * Created in onStart. While it is null, onRestart returns at once and canRestart returns false.
   */
  private RVAppRecord appRecord;
  private String appId;
  private Bundle startBundle;
  private Bundle sceneParams;
  /**
   * Registered with the lite-process server in onStart when lite processes are supported, and
   * unregistered on the server handler during onDestroy.
   */
  private H5ApplicationDelegate.ApplicationProcessLifeCycleCallback lifeCycleCallback;

  public H5ApplicationDelegate(MicroApplication microApplication) {
    this.application = microApplication;
    this.appId = microApplication.getAppId();
  }

  @Override
  public void onCreate(Bundle startParams) {
    sHasStarted = true;
    startBundle = startParams;
    sceneParams = application.getSceneParams();

    Spider.getInstance().start("BIZ_NEBULAX_STARTUP");

    // Scene params are optional. The trace and the creation timestamp are recorded only when the
    // application supplies them; onStart later adds nxAppStartTime beside this value.
    if (sceneParams != null) {
      RVTraceUtils.asyncTraceBegin(RVTraceKey.RV_preparePhase_before);
      sceneParams.putLong("nxAppOnCreateTime", SystemClock.elapsedRealtime());
    }

    //remember uc status.
    if (H5Flag.ucPreloadStatusLast == 0) {
      // Copies the current preload status only while the saved value is still 0, so the first
      // non-zero status seen is kept through later creations.
      H5Flag.ucPreloadStatusLast = H5Flag.ucPreloadStatus;
    }

    //提前初始化uc，只在主进程中执行
    if (ProcessUtils.isMainProcess() && !H5Flag.ucReady && !advanceUcInitScheduled) {
      // The static flag is set before submitting the task. The early UC initialisation is
      // therefore tried at most once per process, even if the executor service is missing, and it
      // is skipped when H5Flag.ucReady is already true or outside the main process.
      advanceUcInitScheduled = true;
      TaskScheduleService taskScheduleService = (TaskScheduleService)Utils.findServiceByInterface(TaskScheduleService.class.getName());
      if (taskScheduleService != null) {
        // Runs on the urgent executor, so the UC lookup and any initialisation happen on another
        // thread instead of inside onCreate.
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

          @Override
          public void run() {
            RVTraceUtils.traceBeginSection("NXApplicationDelegate_advanceRun");
            long currentTimestamp = SystemClock.elapsedRealtime();
            // 开启一个子线程去访问uc，如果发现未初始化，则执行初始化
            H5ServiceUtils.getUcService();

            LoggerFactory.getTraceLogger().debug("NebulaX.AriverInt:H5ApplicationDelegate",
                "try preload UcService cost: " + (SystemClock.elapsedRealtime() - currentTimestamp));

            // A config value of exactly "yes" turns off the forced init. The empty branch means
            // that only the getUcService call above takes place.
            if (TextUtils.equals(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("ta_disable_advance_ucinit", null), "yes")) {
            } else {
              // An id longer than 8 characters that qualifies for multi-process start fires the
              // urgent init only when the UC core is not yet unzipped; every other id fires it
              // unconditionally. For example, a 16-character id eligible for multi-process with UC
              // already unzipped does not fire.
              if (appId.length() > 8 && MpaasClientStarter.canUseMultiProcess(appId, startBundle)) {
                H5UCProvider ucProvider = (H5UCProvider) H5Utils.getProvider(H5UCProvider.class.getName());
                if (ucProvider != null && !ucProvider.isUcUnzipped()) {
                  LoggerFactory.getTraceLogger().debug("NebulaX.AriverInt:H5ApplicationDelegate", " uc not unzip \uff0cfire uc ");
                  Nebula.getService().fireUrgentUcInit();
                } else {
                  //如果命中多进程了,就不走这个uc了
                  LoggerFactory.getTraceLogger().debug("NebulaX.AriverInt:H5ApplicationDelegate", "maybe is lite process app .  don't fire ");
                }
              } else {
                LoggerFactory.getTraceLogger().debug("NebulaX.AriverInt:H5ApplicationDelegate", "advance fire urgent uc init ");
                Nebula.getService().fireUrgentUcInit();
              }
            }
            RVTraceUtils.traceEndSection("NXApplicationDelegate_advanceRun");
          }
        });
      }
    }
  }

  @Override
  public void onStart() {
    try {
      PerfTestUtil.traceBeginSection("NXApplicationDelegate_onStart");

      final String url = BundleUtils.getString(startBundle, "url", null);
      // When the start is not allowed, the application is destroyed and none of the launch steps
      // below run, so no record is created.
      boolean isTaoLUITiny = TabViewUtils.isStartAllowed(appId, url);
      if (!isTaoLUITiny) {
        application.destroy(null);
        return;
      }

      // Bundle.deepCopy exists from API 26, so older devices do not store the original start
      // params. The copy is taken before the keys below are added. Any failure here is only logged
      // and startup continues.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
          Bundle deepCopyBundle = startBundle.deepCopy();
          sceneParams.putParcelable("nxOriginStartupParams", deepCopyBundle);
        } catch (Throwable t) {
          RVLogger.e("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate deepCopy exception!", t);
        }
      }

      // Runs before the record is generated, so nxNavigationBarStatus is already in the start
      // bundle that the record is built from.
      putNavigationBarStatus();

      if (sceneParams != null) {
        sceneParams.putLong("nxAppStartTime", SystemClock.elapsedRealtime());
      }

      application.setIsPrevent(true);

      //为h5 app 启动加参数.
      startBundle.putString("enablePolyfillWorker", "true");
      // A session id is made only when none was passed. For example, appId "abc" with application
      // hash 1234 gives "session_abc_1234".
      if (TextUtils.isEmpty(startBundle.getString("sessionId"))) {
        String sessionID = "session_" + appId + "_" + application.hashCode();
        startBundle.putString("sessionId", sessionID);
      }

      // Both flags are stored as the string "YES" in the start bundle before the record is
      // generated from it.
      if (H5FlashTinyUtils.isInWhiteList(appId) && NebulaUtil.isStartFromExternal(startBundle)) {
        startBundle.putString("flashTinyApp", "YES");
      }

      if (NebulaUtil.containFlashStartFlag(startBundle) && H5FlashTinyUtils.isFeatureOn("pkgfb", false)) {
        startBundle.putString("canFallbackCdn", "YES");
      }
      // Only app ids in containerAppSet have their start params checked, at trust level
      // trust_none, against the url. The "u" key is used when "url" is absent, and the params are
      // then logged.
      if(appId != null && ResourceConst.containerAppSet.contains(appId)){
        StartParamsControlUtils.checkStartParams(startBundle, appId, url == null ?
          BundleUtils.getString(startBundle, "u") : url,
          StartParamsControlUtils.PermissionTrustLevel.trust_none, AppType.WEB_H5.toString());
        StartParamsControlUtils.loggerParams("extern", BundleUtils.toJSONObject(startBundle));
      }

      // The task-control window wraps record creation and the launch; the finally makes sure end
      // is called even if generate or startApp throws.
      TaskControlManager.getInstance().start();
      try {
        // The record is built from BundleUtils.clone results of both bundles. The start token it
        // assigns is then written into sceneParams so it can be read later.
        appRecord = RVAppRecord.generate(appId, BundleUtils.clone(startBundle), BundleUtils.clone(sceneParams));
        if (sceneParams != null) {
          sceneParams.putLong("startToken", appRecord.getStartToken());
        }

        if (Util.needSupportLiteProcess()) {
          // The callback holds this token and this application. A lite process removed or killed
          // with the same token, or one listing the token among its mini-service tokens, destroys
          // this application.
          lifeCycleCallback = new ApplicationProcessLifeCycleCallback(appRecord.getStartToken(), application);
          LiteProcessServerManager.g().registerProcessLifeCycleCallback(lifeCycleCallback);
        }
        // Registering before RVMain.startApp means the token already resolves to this application
        // when the runtime starts using it.
        setAppRecord(application, appRecord);

        RVMain.startApp(Utils.getApplicationContext(), appRecord);
      } finally {
        TaskControlManager.getInstance().end();
      }
    } finally {
      PerfTestUtil.traceEndSection("NXApplicationDelegate_onStart");
    }
  }

  /**
   * Only the first application registered for a token is kept; a later call with the same token
   * leaves the existing entry in place.
   */
  static void setAppRecord(MicroApplication microApplication, RVAppRecord record) {
    synchronized (applicationsByStartToken) {
      RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate addAppRecord " + microApplication.getAppId() + ", startToken:" + record.getStartToken());
      if (applicationsByStartToken.get(record.getStartToken()) == null) {
        applicationsByStartToken.put(record.getStartToken(), microApplication);
      }
    }
  }

  /**
   * Skipped in the Inside environment. Otherwise the status is stored only when the service, the
   * start bundle and a non-null status are all present.
   */
  private void putNavigationBarStatus() {
    if (InsideUtils.isInside()) {
      return;
    }

    SystemInfoHelperService systemInfoHelperService = (SystemInfoHelperService) H5Utils.findServiceByInterface(SystemInfoHelperService.class.getName());
    if (startBundle != null && systemInfoHelperService != null) {
      SystemInfoHelperService.NavigationBarStatus navigationBarStatus = systemInfoHelperService.isNavigationBarExist();
      if (navigationBarStatus != null) {
        startBundle.putInt("nxNavigationBarStatus", navigationBarStatus.status);
      }
    }
  }

  /**
   * Publishes the app id joined to the marker as a linked monitor param, e.g. "myapp<<<restart".
   * Empty ids are skipped, and any exception is swallowed so monitoring cannot interrupt a launch.
   */
  static void recordStartOrRestart(RVAppRecord appRecord, String startOrRe) {
    try {
      String appId = appRecord.getAppId();
      if (!TextUtils.isEmpty(appId)) {
        ClientMonitorAgent.putLinkedExtParam("nebula_start_or_restart", appId + "<<<" + startOrRe);
      }
    } catch (Throwable t) {
      //ignore
    }
  }

  @Override
  public void onRestart(Bundle startParams) {
    if (appRecord == null) {
      return;
    }
    RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate onRestart " + appId + ", startToken:" + appRecord);
    // A record that has not received the remote-ready signal is left untouched here; canRestart
    // separately decides when such a record should be destroyed after its grace period.
    if (!appRecord.isReceivedRemoteReady()) {
      RVLogger.w("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate restartApp but receivedRemoteReady false! not do anything");
      return;
    }
    // A new Bundle is used when the application has no scene params, so the start token below can
    // always be stored.
    Bundle sceneParams = application.getSceneParams();
    if (sceneParams == null) {
      sceneParams = new Bundle();
    }
    long startToken = appRecord.getStartToken();
    App currentApp = RVProxy.get(AppManager.class).findAppByToken(startToken);
    // For one specific app id running as a native cube app, the instance is not reused. It is
    // destroyed and the app is started again with the new params.
    if (currentApp != null && AppType.parse(currentApp.getAppType()) == AppType.NATIVE_CUBE
        && "20000067".equals(currentApp.getAppId())) {
      application.destroy(null);
      Utils.startApp(application.getSourceId(), currentApp.getAppId(), startParams);
      return;
    }
    //restartWithUrl
    if (H5AppUtil.isH5ContainerAppId(appId) && BundleUtils.contains(startParams, "url")
        && RVProxy.get(RVConfigService.class).getConfigBoolean("ariver_restartWithUrl", true)) {
      // A container app restarted with a url opens that url as a new page in the existing
      // application instead of restarting. The ariver_restartWithUrl config can switch this off;
      // it defaults to on.
      RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5Application.onRestart restartWithUrl");
      SinglePageUtils.startPage(LauncherApplicationAgent.getInstance().getApplicationContext(), application, startParams);
      return;
    }

    // The record gets the new scene and start params before any restart path runs, so whichever
    // path is taken reads the latest values.
    sceneParams.putLong("startToken", appRecord.getStartToken());
    appRecord.setSceneParams(sceneParams);
    appRecord.setStartParams(startParams);

    Class activityClass = appRecord.getActivityClz();
    MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

    // bundleRestart carries the new params, the lite-process info and the clear-top marker, and
    // every later restart path receives it.
    Bundle bundleRestart = new Bundle();
    bundleRestart.putParcelable("startParams", startParams);
    bundleRestart.putString("enablePolyfillWorker", "true");
    bundleRestart.putParcelable("sceneParams", sceneParams);

    //[Lite Process]
    String fromBaseActivityClname = LiteNebulaXCompat.getFromBaseActivity();
    Bundle liteParams = new Bundle();
    liteParams.putString("FROM_BASE_ACTIVITY", fromBaseActivityClname);
    bundleRestart.putParcelable("LITE_PROCESS_PARAMS", liteParams);
    bundleRestart.putString("CLEAR_TOP_APP_WHEN_RESTART", "true");

    RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate onRestart activityClz: " + activityClass);
    // Logging context is added only for lite-process activities. It goes in as a string when
    // h5_pass_logging_with_string is "yes"; otherwise it goes in as a Parcelable, unless the
    // caller already supplied one. These keys are added to startParams after it was placed in
    // bundleRestart.
    if (!NXUtils.isLiteProcessActivity(activityClass)) {
      RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate onRestart getCurrentLoggingInfo not get.");
    } else {
      try {
        if ("yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_pass_logging_with_string", ""))) {
          startParams.putString("logging_info_of_refer_tiny_app", LoggerFactory.getLogContext().getCurrentLoggingInfo().toString());
        } else if (!BundleUtils.contains(startParams, "current_logging_info")) {
          Parcelable info = LoggerFactory.getLogContext().getCurrentLoggingInfo();
          RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate onRestart getCurrentLoggingInfo for lite activity " + activityClass);
          startParams.putParcelable("current_logging_info", info);
        } else {
          RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate onRestart contains currentLoggingInfo not get.");
        }
      } catch (Exception e) {
        RVLogger.w("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate adding refer logger occurs error " + e);
      }
    }

    // The lite-process helper gets the first chance to restart. If it handles the restart, the
    // restart is recorded for monitoring and nothing else runs.
    if (LiteNebulaXCompat.restartAppIfNeeded(startParams.getString("FROM_TINY_APP_ID", ""), appRecord.getAppId(), bundleRestart)) {
      recordStartOrRestart(appRecord, "restart");
      RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate restartApp with LiteNebulaXCompat.restartAppIfNeeded: " + appRecord.getRunningTaskInfo());
      return;
    }

    // An optional extension may take over next; when doRestart returns true, the restart ends
    // here.
    ActivityRestartPoint activityRestartPoint = ExtensionPoint.as(ActivityRestartPoint.class).nullable().create();
    if (activityRestartPoint != null) {
      if (activityRestartPoint.doRestart(currentApp, bundleRestart)) {
        return;
      }
    }

    // Uses a SINGLE_TOP|CLEAR_TOP activity start when the record is not the root of its task or no
    // running task is known. Otherwise the existing task is moved to the front.
    if (!appRecord.isTaskRoot() || appRecord.getRunningTaskInfo() == null) {
      RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate restartApp with startActivity");
      Intent intent = new Intent();
      intent.setClass(microApplicationContext.getApplicationContext(), activityClass);
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

      intent.putExtras(bundleRestart);
      intent.putExtra("START_ACTIVITY_NOT_CLEAR_FLAGS", true);
      intent.setExtrasClassLoader(H5ApplicationDelegate.class.getClassLoader());

      // This second setClass replaces the component set above with the record's activity class and
      // the context from Utils.
      intent.setClass(Utils.getApplicationContext(), appRecord.getActivityClz());
      LauncherApplicationAgent.getInstance().getMicroApplicationContext().startActivity(application, intent);
    } else {
      // topIsItSelf compares the class of the current top activity with the top activity of the
      // record's task; any failure leaves it false.
      boolean topIsItSelf = false;
      try {
        Activity activity = Util.getMicroAppContext().getTopActivity().get();
        topIsItSelf = TextUtils.equals(activity.getClass().getName(), appRecord.getRunningTaskInfo().topActivity.getClassName());
      } catch (Throwable throwable) {
        RVLogger.e("NebulaX.AriverInt:H5ApplicationDelegate", "topIsItSelf error ignore");
      }
      RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate restartApp with moveTaskToFront: " + appRecord.getRunningTaskInfo() + " topIsItSelf: " + topIsItSelf);
      // The fifth argument is true only when the top activity differs from the task's top and a
      // base activity name was found.
      Util.moveTaskToFront(Utils.getActivityManager(), Util.getMicroAppContext().getTopActivity().get(), appRecord.getRunningTaskInfo(), true, !topIsItSelf && fromBaseActivityClname != null, bundleRestart, false);
    }
  }

  /**
   * Returns true when a new start may reuse this instance through onRestart. The checks run in
   * order and the first decisive one wins. With no record the answer is false. A record not yet
   * remote-ready is kept only within its 3000 ms grace period. forceRestart returns true at once.
   * After that, the task, clearTop, finishing, scene, canDestroy and multi-instance checks can
   * each refuse reuse.
   */
  @Override
  public boolean canRestart(Bundle startParam) {
    // The field is read once into a local, so every check below uses the same record.
    RVAppRecord appRecord = this.appRecord;
    if (appRecord != null) {
      if (!appRecord.isReceivedRemoteReady()) {
        RVLogger.w("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate canRestartApp appRecord receivedRemoteReady false! LastStartClientTimeStamp: " + appRecord.getLastStartClientTimeStamp());
        // Example: the last client start was at 10000 ms and now is 13500 ms, which gives 3500 >
        // 3000. The stale instance is then destroyed on the main thread and false is returned. At
        // 12000 ms the record still counts as starting and true is returned.
        if (SystemClock.elapsedRealtime() - appRecord.getLastStartClientTimeStamp() > 3000) {
          ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
              application.destroy(null);
            }
          });
          return false;
        }
        return true;
      }

      boolean forceRestart = BundleUtils.getBoolean(startParam, "forceRestart", false);
      if (forceRestart) {
        return true;
      }

      ActivityManager.RunningTaskInfo topTask = Utils.getTopTask();
      // Applies only when the record is not a task root and both task infos are known. Differing
      // task ids mean the app runs in another task, so reuse is refused.
      if (!appRecord.isTaskRoot() && topTask != null && appRecord.getRunningTaskInfo() != null) {
        if (appRecord.getRunningTaskInfo().id != topTask.id) {
          RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate canRestartApp not in same task");
          return false;
        }
      }

      //传入Boolean型false、String型"false",都认为关闭clearTop，未传入时默认开启
      boolean clearTop = BundleUtils.getBoolean(startParam, "appClearTop", true)
          && !"false".equalsIgnoreCase(BundleUtils.getString(startParam, "appClearTop"));
      // The string check ignores case, so "FALSE" also refuses reuse; any other value keeps the
      // default of allowing it.
      if (!clearTop) {
        RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate canRestartApp clearTop false, cannot restart");
        return false;
      }

      boolean isRemoteFinishing = false;
      // A RemoteException while asking the client counts as finishing, so a client that cannot be
      // reached is not reused. With no channel, the client counts as not finishing.
      IIpcChannel clientChannel = IpcChannelManager.getInstance().getClientChannel(appRecord.getStartToken());
      if (clientChannel != null) {
        try {
          isRemoteFinishing = clientChannel.isFinishing();
        } catch (RemoteException e) {
          RVLogger.e("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate canRestartApp isRemoteFinishing error!", e);
          isRemoteFinishing = true;
        }
      }

      if (isRemoteFinishing) { //短应用正在关闭中
        RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate canRestartApp isRemoteFinishing, cannot restart");
        return false;
      }

      // Both scenes are taken from start params and compared by reference; if they differ, reuse
      // is refused.
      AppInfoScene targetAppInfoScene = AppInfoScene.extractScene(appRecord.getStartParams());
      AppInfoScene currentAppInfoScene = AppInfoScene.extractScene(startParam);

      if (targetAppInfoScene != currentAppInfoScene) {
        return false;
      }

      // canDestroy goes through ParamUtils.unify before it is read. When it is true, the current
      // instance is destroyed on the main thread and false is returned.
      ParamUtils.unify(startParam, "canDestroy", false);
      if (BundleUtils.getBoolean(startParam, "canDestroy", false)) {
        RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate canRestartApp canDestroy true, start multi app");
        ExecutorUtils.runOnMain(new Runnable() {
          @Override
          public void run() {
            application.destroy(null);
          }
        });
        return false;
      }

      // Multiple instances are requested by the string "YES" in any case or by a Boolean true;
      // either one refuses reuse.
      boolean startMultiApp = "YES".equalsIgnoreCase(BundleUtils.getString(startParam, "startMultApp")) || BundleUtils.getBoolean(startParam, "startMultApp", false);
      RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate canRestartApp startMultApp: " + startMultiApp);

      if (startMultiApp) {
        //如果需要启动多短应用实例
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public void onDestroy(Bundle param) {
    // Prefetch for this app id is turned off even when no record was ever created.
    NebulaXResource.disablePrefetch(appId);
    if (appRecord != null) {
      boolean destroyByClient = BundleUtils.getBoolean(param, "DESTROY_TRIGGER_BY_CLIENT", false);
      RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate onDestroy RVAppRecord with startToken: " + appRecord.getStartToken() + ", triggerByClient: " + destroyByClient);
      // The client is sent message code 4 with reason DestroyApp only when it did not trigger this
      // destroy itself. destroyByAppClient and the lite-process callback set that flag.
      if (!destroyByClient) {
        Bundle bundle = new Bundle();
        bundle.putString("finishReason", "DestroyApp");
        IpcServerUtils.sendMsgToClient(appRecord.getAppId(), appRecord.getStartToken(),
            4, bundle);
      }
      AppDestroyHelper.onAppDestroy(application);
      synchronized (applicationsByStartToken) {
        // The token entry is removed here as well, so later lookups no longer find this
        // application.
        applicationsByStartToken.remove(appRecord.getStartToken());
      }
    }

    if (Util.needSupportLiteProcess()) {
      // Unregistering is posted to the lite-process server handler, and the callback field is
      // cleared there.
      LiteProcessServerManager.g().postOnServerHandler(new Runnable() {
        @Override
        public void run() {
          if(lifeCycleCallback != null) {
            LiteProcessServerManager.g().unRegisterProcessLifeCycleCallback(lifeCycleCallback);
            lifeCycleCallback = null;
          }
        }
      });
    }
  }

  @Override
  public void onStop() {
    RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "H5ApplicationDelegate onStop RVAppRecord: " + appRecord);

  }

  /**
   * Returns the application registered for the token, or null if there is none or it was already
   * removed.
   */
  public static MicroApplication getApplication(long startToken) {
    synchronized (applicationsByStartToken) {
      return applicationsByStartToken.get(startToken);
    }
  }

  /**
   * Does nothing when there is no micro-application context or no application for the token. The
   * lookup and the move both happen under the map lock.
   */
  static void moveToIsolate(long startToken) {
    MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    if (microApplicationContext == null) {
      return;
    }
    synchronized (applicationsByStartToken) {
      MicroApplication application = applicationsByStartToken.get(startToken);
      if (application != null) {
        RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "moveToIsolate: " + application.getAppId());
        microApplicationContext.moveToIsolate(application);
      }
    }
  }

  /**
   * 移除并销毁该startToken对应的application（由客户端触发）
   */
  static void destroyByAppClient(long startToken) {
    // The entry is removed under the lock and destroy runs outside it. The
    // DESTROY_TRIGGER_BY_CLIENT flag makes onDestroy skip notifying the client again.
    MicroApplication application = null;
    synchronized (applicationsByStartToken) {
      application = applicationsByStartToken.get(startToken);
      if (application != null) {
        applicationsByStartToken.remove(startToken);
      }
    }
    RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "destroyByAppClient startToken: " + startToken + ", application: " + application);
    if (application != null) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("DESTROY_TRIGGER_BY_CLIENT", true);
      application.destroy(bundle);
    }
  }

  @Override
  public String toString() {
    return "{IH5ApplicationDelegate@appId=" + appId + "@application=" + application + "@hash=" + hashCode() + "}";
  }

  /**
   * Process-wide guard, read and set in onCreate, that keeps the early UC initialisation to at
   * most one scheduling.
   */
  private static boolean advanceUcInitScheduled = false;

  /**
   * Listens to lite-process lifecycle events for one start token. Only removal and kill have any
   * effect, and the kill path reuses the removal logic.
   */
  private static class ApplicationProcessLifeCycleCallback implements LiteProcessServerManager.ProcessLifeCycleCallback{
    private long startToken;
    private MicroApplication application;

    public ApplicationProcessLifeCycleCallback(long startToken, MicroApplication application) {
      this.startToken = startToken;
      this.application = application;
    }

    @Override
    public void onProcessAdd(LiteProcess newProcess) {

    }

    @Override
    public void onProcessRemove(LiteProcess removedLiteProcess) {
      RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "onProcessRemove: " + removedLiteProcess.getLpid());
      // Only NebulaX processes with a non-negative start token are handled. Each one is dropped
      // from the recent tasks list whether or not it belongs to this application.
      if (removedLiteProcess.isNebulaX && removedLiteProcess.getStartToken() >= 0) {
        LiteNebulaXCompat.removeFromRecentTasksList(removedLiteProcess);
        Bundle bundle = new Bundle();
        bundle.putBoolean("DESTROY_TRIGGER_BY_CLIENT", true);
        // This application is destroyed when the process ran it directly or hosted it as a mini
        // service. The client-trigger flag means onDestroy sends no finish message.
        if (removedLiteProcess.getStartToken() == startToken) {
          RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "onProcessRemove, find application: " + removedLiteProcess.getStartToken() + " " + application);
          application.destroy(bundle);
        } else if (removedLiteProcess.miniServiceStartTokens.contains(startToken)) {
          RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "onProcessRemove, find miniService: " + removedLiteProcess.getStartToken() + " " + application);
          application.destroy(bundle);
        }
      }
    }

    @Override
    public void onProcessHide(LiteProcess liteProcess) {

    }

    @Override
    public void onProcessShow(LiteProcess liteProcess) {

    }

    @Override
    public void onProcessKilled(LiteProcess liteProcess) {
      RVLogger.d("NebulaX.AriverInt:H5ApplicationDelegate", "onProcessKilled: " + liteProcess.getLpid());
      // A killed process is handled exactly like a removed one.
      onProcessRemove(liteProcess);
    }
  }
}
