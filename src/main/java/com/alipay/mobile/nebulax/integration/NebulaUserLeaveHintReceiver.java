/*
 * Handles the leave-hint and all-activities-stopped broadcasts, dropping one that arrives within a
 * second of the last handled one. A handled broadcast clears the config service's process cache
 * and reloads two global resource packages when no app remains on the stack. In the main process
 * it also schedules a check three seconds later. The static pendingLeaveTask holds the latest
 * scheduled check, and scheduling a new one cancels the previous. That check does its cleanup,
 * info upload and pre-download only if the app is still in the background when it runs.
 */
package com.alipay.mobile.nebulax.integration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulax.resource.biz.receiver.AppInfoUploadUtil;
import com.alipay.mobile.nebulax.resource.biz.receiver.ClearPackageUtil;
import com.alipay.mobile.nebulax.resource.biz.receiver.PreDownloadUtil;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

/**
 * App in background receiver
 */
public class NebulaUserLeaveHintReceiver extends BroadcastReceiver {

  private long lastHandleTime = -1;
  private static LeaveHintTask pendingLeaveTask;

  /**
   * Cancelling only sets a flag read at run time; the task stays queued in the executor and its
   * run becomes a no-op, while a run already in progress is not stopped.
   */
  private abstract static class LeaveHintTask implements Runnable {

    private boolean cancelled = false;

    @Override
    public void run() {
      if (!cancelled) {
        doRun();
      }
    }

    void cancel() {
      cancelled = true;
    }

    abstract void doRun();

  }

  public static void preloadResourcePackages() {
    ExecutorUtils.runNotOnMain(ExecutorType.URGENT_DISPLAY, new Runnable() {
      @Override
      public void run() {
        ResourcePackage shareAppPackage = GlobalPackagePool.getInstance().getPackage("66666692");
        if (shareAppPackage != null) {
          shareAppPackage.reload();
        }
        ResourcePackage sdkPackage = GlobalPackagePool.getInstance().getPackage("68687209");
        if (sdkPackage != null) {
          sdkPackage.reload();
        }
      }
    });
  }

  @Override
  public void onReceive(final Context context, Intent intent) {

    if (intent == null || intent.getAction() == null) {
      return;
    }

    RVInitializer.setupProxy(LauncherApplicationAgent.getInstance().getApplicationContext());

    RVLogger.d("NebulaX.AriverInt:NebulaUserLeaveHintReceiver", "onReceive:" + intent.getAction());

    // The positive check keeps the initial -1 from causing a skip; e.g. with the last broadcast
    // handled at 5000 ms, one at 5800 is skipped (800 ≤ 1000) and one at 6001 is handled.
    if (lastHandleTime > 0 && SystemClock.elapsedRealtime() - lastHandleTime <= 1000) {
      //already handled in 1 second ,skip this broadcast
      RVLogger.d("NebulaX.AriverInt:NebulaUserLeaveHintReceiver", "just handle in " + lastHandleTime + " skip this broadcast!");
      return;
    }

    // The time is stamped before the action switch, so any action reaching this point restarts the
    // one-second window even if no case matches.
    lastHandleTime = SystemClock.elapsedRealtime();
    switch (intent.getAction()) {
      case "com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED":
      case "com.alipay.mobile.framework.USERLEAVEHINT":
        handleAppEvent(context);
        break;
    }
  }

  private static void handleAppEvent(Context context) {
    Stack<App> stack = RVProxy.get(AppManager.class).getAppStack();
    if (ProcessUtils.isMainProcess()) {
      scheduleBackgroundCheck(context);
    }

    // Packages are reloaded only when the stack is null or empty, meaning no app is currently on
    // it.
    if (stack == null || stack.empty()) {
      // Preload resource packages when all apps are destroyed
      preloadResourcePackages();
    }

    // Clean process cache on after leave
    RVConfigService configService = RVProxy.get(RVConfigService.class);
    if (configService != null) {
      configService.clearProcessCache();
    }
  }

  /**
   * Check and upload resource in background
   *
   * @param context current context
   */
  private static void scheduleBackgroundCheck(final Context context) {
    //ta_UserLeaveOpen，false：不走前后台的逻辑了，true：前后台的逻辑 3 秒延时做
    if (!RVProxy.get(RVConfigService.class).getConfigBoolean("ta_UserLeaveOpen", true)) {
      RVLogger.d("NebulaX.AriverInt:NebulaLoginReceiver", "onUserLeaveHint exit ta_UserLeaveOpen false");
      return;
    }

    if (pendingLeaveTask != null) {
      pendingLeaveTask.cancel();
    }

    pendingLeaveTask = new LeaveHintTask() {
      @Override
      void doRun() {
        // Background state is read when the task runs, not when it was scheduled, so returning to
        // the foreground within the three seconds skips the work.
        boolean isInBackground = FgBgMonitor.getInstance(context).isInBackground();
        RVLogger.d("NebulaX.AriverInt:NebulaLoginReceiver", "user leave hint runnable doRun, isInBackground: " + isInBackground);
        if (isInBackground) {
          ClearPackageUtil.clearUnusedAppPackage();
          AppInfoUploadUtil.uploadAllAppInfo();
          PreDownloadUtil.preDownload("user_leave_hint_scene");
        }
      }
    };
    ExecutorUtils.getScheduledExecutor().schedule(pendingLeaveTask, 3, TimeUnit.SECONDS);
  }

}
