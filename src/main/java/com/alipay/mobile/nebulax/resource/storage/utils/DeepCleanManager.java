/*
 * Wipes web-container caches once the app has gone to the background, then kills the process.
 * registerBgListener adds one foreground/background listener. When the app moves to the background
 * and no process is in the foreground, the listener sets pendingDeepClean and posts a task that
 * runs ten seconds later on the main looper; moving back to the foreground clears the flag, so
 * that task then does nothing. deepClean clears the HTTP cache provider, the app_u4_webview
 * directories, the V8 cache and app_h5container/uc, then logs success or failure. Only on success
 * does it flush logs and end its own process.
 */
package com.alipay.mobile.nebulax.resource.storage.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.ReflectUtils;
import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5HttpCacheProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 深度清理功能
 */
public final class DeepCleanManager {
    private static final String TAG = "NebulaX.AriverRes:DeepClean";

    /**
     * Shared by the listener callbacks and the delayed task. It is set when a background move
     * schedules a clean and cleared by a foreground move or when the task starts, so returning to
     * the foreground within ten seconds cancels the clean.
     */
    private static boolean pendingDeepClean = false;
    /**
     * Makes registerBgListener act at most once per process. It is set before the top activity is
     * checked, so a call that returns early for lack of an activity or context is not repeated by
     * later calls.
     */
    private static boolean bgListenerRegistered = false;

    /**
     * 切后台做深度清理
     */
    public static void registerBgListener() {
        if (bgListenerRegistered) {
            return;
        }
        bgListenerRegistered = true;
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        try {
            WeakReference<Activity> activityWeakReference = microApplicationContext.getTopActivity();
            // The application context comes from whichever activity is on top right now; with
            // none, no listener is added.
            final Activity topActivity = activityWeakReference.get();
            if (topActivity == null) {
                RVLogger.d(TAG, "activtiy is null, not register bg listener");
                return;
            }
            final Context appContext = topActivity.getApplicationContext();
            if (appContext == null) {
                RVLogger.d(TAG, "context is null, not register bg listener");
                return;
            }
            FgBgMonitor fgBgMonitor = FgBgMonitor.getInstance(appContext);
            fgBgMonitor.registerFgBgListener(new FgBgMonitor.FgBgListener() {
                @Override
                public void onMoveToBackground(FgBgMonitor.ProcessInfo info) {
                    Context context = appContext;
                    if (context == null) {
                        RVLogger.d(TAG, "context is null, not deep clean");
                        return;
                    }
                    FgBgMonitor fgBgMonitor = FgBgMonitor.getInstance(context);
                    // A non-null foreground process means part of the app is still visible, so a
                    // clean is scheduled only when nothing is in the foreground.
                    FgBgMonitor.ProcessInfo fp = fgBgMonitor.getForegroundProcess();
                    if (fp != null) {
                        RVLogger.d(TAG, "has process on foreground, not deep clean");
                        return;
                    }
                    RVLogger.d(TAG, "move to bg, will deep clean after 10 seconds");
                    pendingDeepClean = true;
                    // A handler on the main looper runs the delayed check on the main thread,
                    // whichever thread delivered the background event.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingDeepClean) {
                                RVLogger.d(TAG, "move to bg, begin deep clean");
                                // Clearing the flag before cleaning means that if two background
                                // moves posted two runnables, only the first one cleans.
                                pendingDeepClean = false;
                                deepClean(appContext);
                            }
                        }
                    }, 10 * 1000);
                }

                @Override
                public void onMoveToForeground(FgBgMonitor.ProcessInfo info) {
                    RVLogger.d(TAG, "move to fg, cancel deep clean");
                    pendingDeepClean = false;
                }
            });
        } catch (Exception e) {
            // Failures while finding the activity or registering are only logged, for example a
            // null weak reference from getTopActivity.
            RVLogger.e(TAG, "prepareForDeepCleanOnMoveToBackground failed ", e);
        }
    }

    /**
     * Writes one tech log event with seed H5_DEEP_CLEAN whose success field carries the outcome of
     * deepClean.
     */
    private static void reportDeepCleanResult(boolean result) {
        H5LogUtil.logNebulaTech(
                H5LogData.seedId("H5_DEEP_CLEAN")
                        .param4()
                        .add("success", result));
    }

    private static void killProcess() {
        RVLogger.d(TAG, "deep clean killSelfNoRetart");
        // Logs are flushed first so that the result just reported is not lost when the process
        // dies.
        LogContext logContext = LoggerFactory.getLogContext();
        logContext.flush(true);
        try {
            // 直接杀进程，不重启
            ReflectUtils.invokeMethod("com.alipay.mobile.clean.CleanUtil", "killSelfNoRestart");
        } catch (Throwable e) {
            RVLogger.e(TAG, "killSelfNoRestart failed " + e);
        }
        // The own-pid kill runs whether the reflective call threw or returned.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * Deletes children depth first and then the path itself, ANDing every delete result into bRet,
     * so one failed child makes the whole result false. An existing path is removed only if
     * H5FileUtil.checkPathValid accepts it; otherwise it stays and the result keeps what its
     * children produced. A null listFiles result skips the children. A missing path still gets a
     * delete call, and that call returns false.
     */
    private static boolean deleteRecursively(File f) {
        boolean bRet = true;
        RVLogger.d(TAG, "try to delete file " + f.getAbsolutePath());
        if (f.exists()) {
            RVLogger.d(TAG, "file exists " + f.getAbsolutePath());
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                RVLogger.d(TAG, "file is directory " + f.getAbsolutePath());
                if (files != null) {
                    for (File file : files) {
                        bRet &= deleteRecursively(file);
                    }
                }
            }
            String absolutePath = f.getAbsolutePath();
            if (H5FileUtil.checkPathValid(absolutePath)) {
                bRet &= f.delete();
                RVLogger.d(TAG, "delete file valid " + absolutePath + ", bRet=" + bRet);
            } else {
                RVLogger.d(TAG, "delete file invalid or !deleteDirItSelf " + absolutePath + ", bRet=" + bRet);
            }
        } else {
            bRet &= f.delete();
            RVLogger.d(TAG, "delete ghost file valid absolutePath" + f.getAbsolutePath() + "+  bRet=" + bRet);
        }
        return bRet;
    }

    /**
     * All steps run in order inside one try. An exception in any step skips the rest, reports
     * false and leaves the process alive; only a full run reports true and kills the process.
     */
    private static void deepClean(Context appContext) {
        if (appContext == null) {
            RVLogger.d(TAG, "context is null, not deep clean");
            return;
        }
        RVLogger.d(TAG, "deep clean begin");
        try {
            // cleanHttpCache
            {
                H5HttpCacheProvider httpCacheProvider = (H5HttpCacheProvider) H5Utils.getProvider(H5HttpCacheProvider.class.getName());
                if (httpCacheProvider != null) {
                    httpCacheProvider.cleanHttpCache();
                }
                RVLogger.e(TAG, "clean httpcache success");
            }
            // cleanWebViewDataDir
            {
                // The data directory is the parent of filesDir. The loop deletes app_u4_webview,
                // then app_u4_webview_1, _2 and so on, stopping at the first missing name. For
                // example, with app_u4_webview and app_u4_webview_1 present but no _2, it deletes
                // two directories. If the plain name is missing, no numbered directory is touched.
                File dataDir = appContext.getFilesDir().getParentFile();
                File webViewDir = new File(dataDir, "app_u4_webview");
                for (int i = 0; webViewDir.exists(); i++) {
                    deleteRecursively(webViewDir);
                    RVLogger.e(TAG, "clean app_u4_webview success, index is " + i);
                    webViewDir = new File(dataDir, "app_u4_webview_" + (i + 1));
                }
            }
            // cleanV8CacheDir
            {
                File dataDir = appContext.getFilesDir().getParentFile();
                // Paths containing slashes resolve below the data directory. A missing directory
                // only yields a false result, which is ignored here.
                File v8Dir = new File(dataDir, "cache/v8_cache");
                deleteRecursively(v8Dir);
                RVLogger.e(TAG, "clean v8cache success");
            }
            //cleanUcDecompressFile
            {
                File dataDir = appContext.getFilesDir().getParentFile();
                File ucDir = new File(dataDir, "app_h5container/uc");
                deleteRecursively(ucDir);
                RVLogger.e(TAG, "clean uc decompress file success");
            }
            reportDeepCleanResult(true);
            killProcess();
        } catch (Throwable e) {
            reportDeepCleanResult(false);
            RVLogger.e(TAG, "clean failed: " + e);
        }
    }
}
