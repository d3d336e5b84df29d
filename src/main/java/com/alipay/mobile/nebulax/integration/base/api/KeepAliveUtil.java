/*
 * Schedules a delayed exit of one kept-alive app and lets callers cancel that exit or force it
 * early. setKeepAliveAppInfo stores the app id and start token in a single static slot, drops any
 * earlier pending exit, and posts a main-looper runnable after a configurable delay. destroy,
 * cancelDestroyAfterKeepAlive and destroyOldAppInside post their work to the main looper, so after
 * setup the slot is read and changed on main-thread turns. setKeepAliveAppInfo itself writes the
 * slot on the caller's thread.
 */
package com.alipay.mobile.nebulax.integration.base.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class KeepAliveUtil {
    /**
     * One kept-alive app: its id, the token used to find it, and the pending exit runnable (null
     * once cancelled).
     */
    private static class KeepAliveInfo {
        String appId = null;
        Runnable destroyRunnable;
        long startToken = -1L;
    }

    private static KeepAliveInfo keepAliveInfo = null;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setKeepAliveAppInfo(String appId, long startToken) {
        if (appId == null) {
            RVLogger.w("KeepAliveUtil", "appId is null");
            return;
        }
        // Unscheduling the previous runnable first stops an earlier app's timer from later running
        // destroy against this new token.
        if (keepAliveInfo != null && keepAliveInfo.destroyRunnable != null) {
            mainHandler.removeCallbacks(keepAliveInfo.destroyRunnable);
        }
        keepAliveInfo = new KeepAliveInfo();
        keepAliveInfo.appId = appId;
        keepAliveInfo.startToken = startToken;
        RVLogger.d("KeepAliveUtil", "setKeepAliveAppInfo,appId = " + appId + ",startToken = " + startToken);
        keepAliveInfo.destroyRunnable = new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        };
        // The delay is read as milliseconds for postDelayed, with "60000" as the default. A
        // non-numeric value makes Long.parseLong throw NumberFormatException after the slot has
        // already been replaced.
        String insideKeepAliveTimes = RVProxy.get(RVConfigService.class).getConfig("APP_INSIDE_KEEP_ALIVE_TIMES", "60000");
        long delayTime;
        if (insideKeepAliveTimes != null) {
            delayTime = Long.parseLong(insideKeepAliveTimes);
        } else {
            delayTime = 60000L;
            RVLogger.w("KeepAliveUtil", "APP_INSIDE_KEEP_ALIVE_TIMES is null");
        }
        mainHandler.postDelayed(keepAliveInfo.destroyRunnable, delayTime);
    }

    /**
     * Finds the app by start token, not by app id. If no app matches, the slot is kept, so a later
     * call can still find it.
     */
    public static void destroy() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (keepAliveInfo == null) {
                    RVLogger.w("KeepAliveUtil", "destroy,sKeepAliveInfo is null");
                    return;
                }
                App app = RVProxy.get(AppManager.class).findAppByToken(keepAliveInfo.startToken);
                RVLogger.d("KeepAliveUtil", "destroy,app = " + app);
                if (app != null) {
                    app.exit();
                    keepAliveInfo = null;
                }
            }
        });
    }

    /**
     * Only the pending timer is removed. The slot and its app id stay in place, so
     * destroyOldAppInside can still act on them.
     */
    public static void cancelDestroyAfterKeepAlive() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (keepAliveInfo == null) {
                    RVLogger.w("KeepAliveUtil", "cancelDestroyAfterKeepAlive,sKeepAliveInfo is null");
                    return;
                }

                RVLogger.d("KeepAliveUtil", "cancelDestroyAfterKeepAlive,runnable:" + keepAliveInfo.destroyRunnable);
                if (keepAliveInfo.destroyRunnable != null) {
                    mainHandler.removeCallbacks(keepAliveInfo.destroyRunnable);
                    keepAliveInfo.destroyRunnable = null;
                }
            }
        });
    }

    public static void destroyOldAppInside() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (keepAliveInfo == null) {
                    RVLogger.w("KeepAliveUtil", "destroyOldAppInside,sKeepAliveInfo is null");
                    return;
                }

                RVLogger.d("KeepAliveUtil", "destroyOldAppInside,keepAliveAppId = " + keepAliveInfo.appId);
                // Each of these two calls posts another runnable. The cancel therefore runs on a
                // later main-loop turn, and the exit runs after it.
                if (keepAliveInfo.appId != null) {
                    cancelDestroyAfterKeepAlive();
                    destroy();
                }
            }
        });
    }
}
