package com.alipay.mobile.liteprocess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alipay.mobile.framework.app.MicroApplication;

/**
 * Stand-in for the lite-process layer's bridge to the container. This app runs every mini-app in
 * its main process (LiteProcessApi), so no start goes to a lite process: the lite calls do
 * nothing and the checks say "not in a lite process".
 */
public class LiteNebulaXCompat {
    public static void onAppRestart(Intent intent) {
    }

    public static void initInLite(Activity activity, App app, Intent intent) {
    }

    public static void onUserLeaveHint() {
    }

    public static void setupAppChannel(AppNode app) {
    }

    public static void recordAppStart(String appId, Bundle startParams, Intent startIntent) {
    }

    /** The base activity a lite app was opened from; none without lite processes. */
    public static String getFromBaseActivity() {
        return null;
    }

    /** Restarts the app in its lite process; false, as none runs it. */
    public static boolean restartAppIfNeeded(String fromAppId, String appId, Bundle params) {
        return false;
    }

    public static void removeFromRecentTasksList(LiteProcess process) {
    }

    /** The lite process the start was assigned to; 0 for the main process. */
    public static int needStartAppInLite(Bundle startParams, Bundle sceneParams) {
        return 0;
    }

    /** The params handed to a lite process started for the app. */
    public static Bundle handleStartApp(String appId, int lpid, long startToken) {
        Bundle params = new Bundle();
        params.putString("appId", appId);
        params.putInt("lpid", lpid);
        params.putLong("startToken", startToken);
        return params;
    }

    public static void registerClientChannel(long startToken, LiteProcess process) {
    }

    /** Asks the lite process to start the activity itself; false, so the caller starts it. */
    public static boolean startNebulaActivityInMain(LiteProcess process, MicroApplication application, Intent intent) {
        return false;
    }

    /** A lite process ready to take an app; a record for slot 1, as no process runs. */
    public static LiteProcess takeReadyProcess() {
        return new LiteProcess(1);
    }
}
