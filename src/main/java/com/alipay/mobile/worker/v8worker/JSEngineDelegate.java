/*
 * Implements the JS engine's Delegate callbacks by forwarding each one to the host container. Log
 * calls go to H5Log, config lookups go to the ConfigService AB config, and the native core path
 * and its unpacking go to the UC provider and service. Cross-process locks are backed by
 * ProcessLock, and structured LogData records are copied into H5LogData for H5LogUtil. The methods
 * share no state beyond TAG. The object returned by takeProcessLock must later be handed back to
 * releaseProcessLock.
 */
package com.alipay.mobile.worker.v8worker;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.h5container.service.UcService;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.process.ProcessLock;
import com.alipay.mobile.nebula.provider.H5UCProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.quinox.utils.DiskUtil;

import java.util.Map;

public class JSEngineDelegate extends Delegate {
    public static String TAG = "jsengine";

    @Override
    public void d(String tag, String msg) {
        H5Log.d(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        H5Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        H5Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        H5Log.e(tag, msg, tr);
    }

    @Override
    public Context getContext() {
        return H5Utils.getContext();
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        // The service can be absent, in which case the lookup skips straight to the caller's
        // default.
        ConfigService configService = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            try {
                // A null fallback is passed so that a null or empty AB value falls through to
                // defaultValue, as does any exception thrown by the lookup.
                String value = configService.getConfigForAB(key, null);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Exception e) {
                H5Log.e(TAG, "getConfigForAB exception", e);
            }
        }

        return defaultValue;
    }

    @Override
    public String getWebViewCoreSoPath() {
        H5UCProvider ucProvider = (H5UCProvider) H5Utils.getProvider(H5UCProvider.class.getName());
        // Returns null when no UC provider is registered, leaving the caller to handle a missing
        // path.
        if (ucProvider == null) {
            return null;
        }

        return ucProvider.getWebViewCoreSoPath();
    }

    @Override
    public void unzipWebViewCoreSo() {
        UcService ucService = null;

        // Polls up to 80 times with 100 ms sleeps, roughly 8 seconds, blocking the calling thread
        // until the service appears.
        for (int i = 0; i < 80; i++) {
            ucService = H5ServiceUtils.getUcService();
            if (ucService != null) {
                break;
            }
            sleepQuietly(100);
        }

        if (ucService != null) {
            H5Log.d(TAG, "UC Service Initializing...");
            ucService.init(true);
        } else {
            // If the service never appears, nothing is initialised and no exception is thrown;
            // only a tech log records the failure.
            H5LogData errorLog = H5LogData.seedId("TINY_APP_JS_ENGINE");
            errorLog.param1().add("type", "exception").param2().add("message", "H5ServiceUtils.getUcService return null");
            H5LogUtil.logNebulaTech(errorLog);
        }
    }

    @Override
    public Object takeProcessLock(String lockName) {
        // lock() blocks until the named lock is held, and the ProcessLock is returned as an opaque
        // handle.
        ProcessLock lock = new ProcessLock(lockName);
        lock.lock();

        return lock;
    }

    @Override
    public void releaseProcessLock(Object lock) {
        // The cast throws ClassCastException for any object not obtained from takeProcessLock.
        ProcessLock processLock = (ProcessLock) lock;
        processLock.unlock();
    }

    @Override
    public void log(LogData data) {
        // Each of the four parameter maps is copied into the matching H5LogData section; a null
        // map leaves that section untouched.
        H5LogData logData = H5LogData.seedId(data.getSeedId());

        Map<String, String> param1Map = data.getParam1Map();
        if (param1Map != null) {
            logData.param1().getParam1Map().putAll(param1Map);
        }

        Map<String, String> param2Map = data.getParam2Map();
        if (param2Map != null) {
            logData.param2().getParam2Map().putAll(param2Map);
        }

        Map<String, String> param3Map = data.getParam3Map();
        if (param3Map != null) {
            logData.param3().getParam3Map().putAll(param3Map);
        }

        Map<String, String> param4Map = data.getParam4Map();
        if (param4Map != null) {
            logData.param4().getParam4Map().putAll(param4Map);
        }

        H5LogUtil.logNebulaTech(logData);
    }

    @Override
    public String getDiskInfo() {
        // Integer division truncates, so 1,572,864 available bytes are reported as 1MB.
        final long MB = 1024 * 1024;
        return "availableSpace:" + (DiskUtil.getAppAvailableSpace() / MB) + "MB"
             + ", totalSpace:" + (DiskUtil.getTotalSpace() / MB) + "MB";
    }

    private static void sleepQuietly(long time) {
        try {
            // An interruption only ends this sleep early, and the polling loop continues with its
            // next attempt.
            Thread.sleep(time);
        } catch (InterruptedException e1) {}
    }

    @Override
    public boolean isDebug() {
        return H5Utils.isDebug();
    }
}
