/*
 * Sets up crash, log and performance monitoring for the host app on API 20 (KITKAT_WATCH) and
 * above, and returns early on older devices. The three public entry points are independent static
 * calls that the app invokes itself. init configures the shared AliHaAdapter singleton, starts it,
 * and then starts remote log switching and crash lifecycle tracking. initPerformance sets page
 * lists and the splash flag on global APM state before it creates the initiator. initTelescopUI
 * loads the telescope UI by reflection, and only in debug builds.
 */
package com.milavan.sdk.monitor;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.sdk.common.util.Environment;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.remote.TLogSwitchService;

import java.lang.reflect.Method;
import java.util.HashMap;

public class Monitor {

    public static final String TAG = "Monitor";

    /**
     * Returns true only below KITKAT_WATCH (API 20), so every init path that checks it becomes a
     * no-op on those devices.
     */
    private static boolean isDisable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return false;
        }
        return true;
    }

    public static void initPerformance(Application application, String onlineAppKey , String appVersion) {

        if (isDisable()) {
            return;
        }

        // The keys in this map are passed straight to OtherAppApmInitiator.init. The process and
        // channel values are fixed here rather than read from the application.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", Environment.deviceID(application));
        params.put("onlineAppKey", onlineAppKey);
        params.put("appVersion", appVersion);
        params.put("process", "com.milavan.cs");
        params.put("channel", "BAOGUOXIA");
        // WelcomeActivity is both blacklisted and set as the welcome page, and HomeActivity is
        // whitelisted. This page configuration and hasSplash are set before init runs.
        PageList.addBlackPage("com.milavan.cs.home.WelcomeActivity");
        PageList.setWelcomePage("com.milavan.cs.home.WelcomeActivity");
        PageList.addWhitePage("com.milavan.cs.home.HomeActivity");
        GlobalStats.hasSplash = true;

        OtherAppApmInitiator otherAppApmInitiator = new OtherAppApmInitiator();
        otherAppApmInitiator.init(application, params);
    }
    public static void initTelescopUI(AbsConfig config){
        if(!config.debug){
            return;
        }
        try {
            // Reflection means there is no compile-time dependency on TelescopeUI. If the class or
            // its static init(Application) method is absent, the Throwable is caught and logged,
            // and nothing else happens.
            Class<?> telescopeClazz = Class.forName("com.ali.telescope.ui.TelescopeUI");
            Method telescopeInitMethods = telescopeClazz.getMethod("init", new Class[]{Application.class});
            telescopeInitMethods.invoke(null, new Object[]{config.application});
        }catch (Throwable t){
            Log.e(TAG,Log.getStackTraceString(t));
        }
    }

    public static void init(Application application,AliHaConfig config,int appversion,boolean debug) {

        if (isDisable()) {
            return;
        }
        // The debug flag drives both CNLog and the adapter's debug mode, so the two always agree.
        if (debug) {
            CNLog.init(true);
            AliHaAdapter.getInstance().openDebug(true);
        } else {
            CNLog.init(false);
            AliHaAdapter.getInstance().openDebug(false);
        }
        Context context = application.getApplicationContext();
        AliHaAdapter.getInstance().tLogService.changeRemoteDebugOssBucket("motu-debug-log");
        AliHaAdapter.getInstance().tLogService.changeAccsServiceId("ha-remote-debug");
        // public key used by TLog remote control
        String publickey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+P9okHicO+dzkOU8RloANCHz2n25rFl1zIZ8kCaDQroFLdvHBof8oR9TSV1d6SOwrFrjWE1bVwxltY5+6J4TM9rSMD3OHVJw95ovd4OdmxU8nZvlJ0vFJ+2qSafGCN+LDGTw6uW9hZu4LMPkk8ElmepypHrhsdPb8Fn2rrf38BQIDAQAB";
        AliHaAdapter.getInstance().tLogService.changeRasPublishKey(publickey);
        // The two activity names give the boot path, and the current time is passed as its start
        // timestamp. Calling this later would shift the measured launch time.
        AliHaAdapter.getInstance().telescopeService.setBootPath(
                new String[]{"com.milavan.cs.home.WelcomeActivity", "com.milavan.cs.home.HomeActivity"},
                System.currentTimeMillis());
        // All plugin removals happen before start(config). The ut and onlineMonitor plugins are
        // always dropped, and telescope is dropped only when debug is true.
        AliHaAdapter.getInstance().removePugin(Plugin.ut);
        AliHaAdapter.getInstance().removePugin(Plugin.onlineMonitor);
        if (debug) {
            AliHaAdapter.getInstance().removePugin(Plugin.telescope);
        }
        AliHaAdapter.getInstance().start(config);

        // These calls run after the adapter has started. The log level is forced to VERBOSE in
        // both debug and release.
        TLogSwitchService.init(context);
        TLogInitializer.getInstance().updateLogLevel("VERBOSE");
        MotuCrashReporter.getInstance().registerLifeCallbacks(application);
    }
}
