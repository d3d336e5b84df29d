/*
 * Reacts to the login broadcast by comparing the stored last-login client version with the current
 * one, recording the current version, and then running the login handling. That handling resets
 * the cached user id and replays app syncs queued while logged out, on an idle executor. It then
 * clears the app info cache and, on the first login of a client version, installs urgent preset
 * apps from assets on an IO executor. It ends by dispatching a login resource event whose bundle
 * carries the password, account-switch and first-login flags. LoginVersionStore's preferences hold
 * the version kept between broadcasts.
 */
package com.alipay.mobile.nebulax.integration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.resource.api.ResourceEvent;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.receiver.InternalUtils;
import com.alipay.mobile.nebulax.resource.biz.receiver.ResourceReceiver;
import com.alipay.mobile.nebulax.resource.sync.SyncDispatcher;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Login broadcast receiver
 */
public class NebulaLoginReceiver extends BroadcastReceiver {

  /**
   * Persists the client version of the last login, so the first login after a version change can
   * be told apart from later ones.
   */
  public static final class LoginVersionStore {

    private static SharedPreferences prefs;

    /**
     * Loaded lazily from the application context on first use and cached in the static field
     * afterwards.
     */
    private static SharedPreferences getPrefs() {
      if (prefs == null) {
        prefs = Utils.getApplicationContext().getSharedPreferences("nebulax_login_store", Context.MODE_PRIVATE);
      }

      return prefs;
    }

    public static boolean isFirstLoginThisVersion() {
      if (getPrefs() != null) {
        String lastLoginVersion = getPrefs().getString("h5_last_login", "");
        RVLogger.d(TAG, "isFirstLoginThisVersion, lastLoginVersion " + lastLoginVersion);

        // A stored value equal to the current client version gives false; any other value gives
        // true, including the empty default on a fresh install where nothing was saved yet.
        if (!Utils.getClientVersion().equals(lastLoginVersion)) {
          return true;
        } else {
          return  false;
        }
      }

      return true;
    }

    public static void saveLoginVersion() {
      if (getPrefs() != null) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("h5_last_login", Utils.getClientVersion());
        // apply writes asynchronously, so the new version is visible to reads at once but may
        // reach disk later.
        editor.apply();
      }
    }

  }
    
  private static final String TAG = "NebulaX.AriverInt:NebulaLoginReceiver";

  private static void sendLoginEvent(boolean isWithPwd, boolean isSwitchAccount, boolean isFirstLogin) {
    //We add transparent data to add WithPwd, isSwitchAccount, isFirstLogin parameters.
    Bundle bundle = new Bundle();
    bundle.putBoolean("isWithPwd", isWithPwd);
    bundle.putBoolean("isSwitchAccount", isSwitchAccount);
    bundle.putBoolean("isFirstLogin", isFirstLogin);
    ResourceReceiver.getInstance().dispatchEvent(ResourceEvent.LOGIN, bundle);
  }

  private static void flushPendingLoginSync() {
    ExecutorUtils.execute(ExecutorType.IDLE, new Runnable() {
      @Override
      public void run() {
        // The lock is held for the whole replay, so code synchronizing on the same collection
        // cannot add to it between the loop and the clear; clearing after the loop avoids changing
        // the collection while iterating it.
        synchronized (SyncDispatcher.pendingSyncs) {
          RVLogger.d(TAG, "handleNotLoginSyncData " + SyncDispatcher.pendingSyncs.size());
          for (String appId : SyncDispatcher.pendingSyncs) {
            SyncDispatcher.executeSync(appId);
          }
          SyncDispatcher.pendingSyncs.clear();
        }
      }
    });
  }

  private static void handleLogin(boolean isFirstLoginThisVersion, Intent intent) {
    RVLogger.d(TAG, "onLogin isFirstLogin: " + isFirstLoginThisVersion);
    // Runs before the sync replay and the cache clear, so those steps cannot pick up a user id
    // cached before this login.
    NXResourceUtils.resetUserIdCache();

    flushPendingLoginSync();

    AppInfoStorage.getInstance().clearCache();
    // Presets are unpacked only on the first login of a client version, a flag the caller computed
    // before overwriting the stored version.
    if (isFirstLoginThisVersion) {
      unzipPresetApps();
    }

    boolean isWithPwd = false;
    // Without extras the password flag stays false; the account-switch flag likewise defaults to
    // false when absent.
    if (intent.getExtras() != null) {
      isWithPwd = intent.getExtras().getBoolean("com.alipay.security.withPwd");
    }
    boolean isSwitchAccount = intent.getBooleanExtra("switchaccount", false);
    sendLoginEvent(isWithPwd, isSwitchAccount, isFirstLoginThisVersion);

  }

  @Override
  public void onReceive(Context context, Intent intent) {

    if (intent == null || intent.getAction() == null) {
      return;
    }

    // Proxies are set up first because the handling below fetches managers through RVProxy.
    RVInitializer.setupProxy(LauncherApplicationAgent.getInstance().getApplicationContext());

    H5Log.d(TAG, "onReceive:" + intent.getAction());

    if ("com.alipay.security.login".equals(intent.getAction())) {
      // The check must come before saveLoginVersion; otherwise it would compare against the
      // version just written and always report false.
      final boolean isFirstLoginThisVersion = LoginVersionStore.isFirstLoginThisVersion();
      LoginVersionStore.saveLoginVersion();

        handleLogin(isFirstLoginThisVersion, intent);
    }
  }


  /**
   * 本地预置小程序中未可用且未安装的，紧急预置的直接从 assets 解压安装。
   */
  private static void unzipPresetApps() {
    // Each dependency is checked in turn; if any is missing the method logs which one and returns
    // without scheduling any work.
    final H5AppCenterPresetProvider presetProvider = (H5AppCenterPresetProvider)H5Utils.getProvider(H5AppCenterPresetProvider.class.getName());
    if (presetProvider == null) {
      RVLogger.d(TAG, "unzipPresetPkg H5AppCenterPresetProvider null!");
      return;
    }
    final RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
    if (appInfoManager == null) {
      RVLogger.d(TAG, "unzipPresetPkg RVAppInfoManager null!");
      return;
    }
    final RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
    if (resourceManager == null) {
      RVLogger.d(TAG, "unzipPresetPkg RVResourceManager null!");
      return;
    }
    final Context context = H5Utils.getContext();
    if (context == null) {
      RVLogger.d(TAG, "unzipPresetPkg context null!");
      return;
    }
    TaskScheduleService scheduleService = (TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
    if (scheduleService == null) {
      RVLogger.d(TAG, "unzipPresetPkg scheduleService null!");
      return;
    }
    RVLogger.d(TAG, "unzipPresetPkg start!");
    try {
      RVLogger.d(TAG, "unzipPresetPkg loadPresetAppNow!");
      Executor idlExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
      // The scan runs on the IO executor, so asset reads and installs stay off the thread that
      // received the broadcast.
      idlExecutor.execute(new Runnable() {
        @Override
        public void run() {
          // One try wraps the whole loop, so an exception on one app, such as a missing asset,
          // ends the scan for every remaining app.
          try {
            H5PresetPkg h5PresetPkg = presetProvider.getH5PresetPkg();
            Map<String, H5PresetInfo> presetInfos = h5PresetPkg.getPreSetInfo();
            Map<String, AppModel> presetAppInfos = RVProxy.get(RVResourcePresetProxy.class).getPresetAppInfos();
            for (Map.Entry<String, H5PresetInfo> info:presetInfos.entrySet()) {
              H5PresetInfo presetInfo = info.getValue();
              AppModel appModel = null;
              if (presetAppInfos != null) {
                AppModel presetAppModel = presetAppInfos.get(presetInfo.appId);
                // The bundled model is used only when its version equals the preset version, with
                // TextUtils.equals treating two nulls as equal; on any mismatch the model is
                // queried from appInfoManager for that exact appId and version.
                if (presetAppModel != null
                    && TextUtils.equals(presetAppModel.getAppVersion(), presetInfo.version)) {
                  //直接使用预置包中的 appModel 解压
                  appModel = presetAppModel;
                  RVLogger.d(TAG, "unzipPresetPkg use presetModel " + presetInfo.appId);
                }
              }
              if (appModel == null) {
                appModel = appInfoManager.getAppModel(AppInfoQuery.make(presetInfo.appId).version(presetInfo.version));
              }
              // An app is skipped when no model is found, when its resources are already
              // available, or when any version is installed; of the rest, only those marked
              // urgentPreset are installed from the asset at the preset path plus appId.
              if (appModel == null) {
                RVLogger.d(TAG, "unzipPresetPkg skip appModel not available! " + presetInfo.appId);
                continue;
              }
              if (resourceManager.isAvailable(appModel)) {
                RVLogger.d(TAG, "unzipPresetPkg skip because available! " + presetInfo.appId);
                continue;
              }
              String installedVersion = InternalUtils.findInstalledVersion(presetInfo.appId, false);
              if (!TextUtils.isEmpty(installedVersion)) {
                RVLogger.d(TAG, "unzipPresetPkg skip because installedVersion exist: " + installedVersion);
                continue;
              }
              if (presetInfo.urgentPreset) {
                boolean result = InternalUtils.installApp(appModel, context.getAssets().open(h5PresetPkg.getPresetPath() + presetInfo.appId));
                RVLogger.d(TAG, "unzipPresetPkg appid:" + presetInfo.appId 
                    + " need unzip, installResult: " + result);
              }
            }
            RVLogger.d(TAG, "unzipPresetPkg loadPresetAppNow  done !");
          } catch (Throwable t) {
            RVLogger.e(TAG, "unzipPresetPkg error! ", t);
          }
        }
      });
    } catch (Throwable e) {
      // Catches failures while acquiring the executor or submitting the task; errors inside the
      // task are logged by the inner catch.
      RVLogger.e(TAG, "unzipPresetPkg error! ", e);
    }
  }

}
