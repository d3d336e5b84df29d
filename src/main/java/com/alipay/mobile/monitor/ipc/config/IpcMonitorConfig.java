/*
 * Holds the IPC monitor's limits and switches, and keeps one shared instance in step with a string
 * stored under ipcConfigKey in the app's default SharedPreferences. getConfig returns the cached
 * mInstance, and reloads it through updateCfgWithSp when nothing has been loaded yet or the last
 * load is at least 1800000 ms (30 minutes) old. A preference listener also reloads as soon as that
 * key changes. A reload parses the string with ParseUtil and keeps it, passing it to Init.init,
 * only when it is enabled and the device falls inside the enableRate sample; otherwise a default,
 * disabled instance replaces it. Both reload paths hold the class lock.
 */
package com.alipay.mobile.monitor.ipc.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.Init;
import com.alipay.mobile.monitor.ipc.util.ParseUtil;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 配置类 细节参见 $getConfig()
 */
public class IpcMonitorConfig {
    public static final boolean      ENABLE        = true;
    public static final boolean      TEST          = false;
    private static final String      TAG           = "IpcMonitor.IpcMonitorConfig";

    public static final String ipcConfigKey       = "ig_ipc_monitor_config_new";
    public static final long         configOutOfDate = 1800000; // ms


    /**
     * Each reload replaces this by reassignment rather than changing it in place, so a caller
     * holding an older reference keeps the old values.
     */
    public static IpcMonitorConfig mInstance        = new IpcMonitorConfig();
    public static volatile boolean isDefault       = true; //默认设置,未从disk中读取
    /**
     * Volatile because getConfig reads it and isDefault outside the lock; starting at 0 makes the
     * first interval far past configOutOfDate.
     */
    public static volatile long    lastConfigTime  = 0;
    public static volatile boolean bootFinish      = false;

    private static SharedPreferences.OnSharedPreferenceChangeListener changeListener;

    static {
        // Takes the class lock so a change event cannot interleave with a reload from getConfig;
        // changes to other keys are ignored.
        changeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (ipcConfigKey.equals(key)) {
                    synchronized (IpcMonitorConfig.class) {
                        updateCfgWithSp(sharedPreferences);
                    }
                }
            }
        };
    }

    /**
     * Created at class load, so the log context must already hold an application context when this
     * class is first used; the listener registered below was assigned by the earlier static block,
     * which runs first in text order.
     */
    private static SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
        LoggerFactory.getLogContext().getApplicationContext());
    static {
        sp.registerOnSharedPreferenceChangeListener(changeListener);
    }

    // args
    public long outOfTime  = 2000; //IPC超时时间(ms)

    /**
     * 1 * 1024 * 1016 is 1,040,384 bytes.
     */
    public long outOfMem   = 1 * 1024 * 1016; //IPC内存超限(B). 按需使用

    public long avgTimeDiff = 1000;
    public double avgTimeDiffPer = 0.1;
    public int avgTimeCountLmt = 100;
    public int daemonCycle = 1000;
    public int uploadRecCountLmt = 32;
    public int enableRate = 10000; // 支持按1/10000策略放号升级/废止IPCMonitor

    public boolean enableIpcMonitor = false;
    public boolean enableClientAop = false; //hook client 端调用点
    public boolean enableServerAop = false; //hook server 端方法方法
    public boolean enableMessengerAop =  false;
    public boolean enableSystemHook = false; //hook system binder call

    public boolean reportFail = false;
    public boolean reportCrash = false;
    public boolean reportMLE = false;
    public boolean reportTLE = false;
    public boolean reportSystem = false;
    public boolean reportCustom = false;

    public boolean clearInAppToForeground = false;
    public boolean clearInAppToBackground = false;

    /**
     * Hashes the string with MD5 and returns the low 64 bits of the unsigned digest, which is what
     * BigInteger.longValue gives, so the result can be negative; a null input or a digest failure
     * returns 9999, and getBytes uses the platform default charset.
     */
    public static long str2Long(String str) {
        if (str == null) {
            return 9999;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return  bigInt.longValue();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            return 9999;
        }
    }

    public static IpcMonitorConfig getConfig() {
        long now = System.currentTimeMillis();

        // Computed once before locking and reused inside the lock. After a successful load at t =
        // 1,000,000, a call at 2,000,000 returns the cache, while one at 2,800,000 (interval
        // 1,800,000) reloads.
        long interval = now - lastConfigTime;
        if (!isDefault && interval < configOutOfDate) {
            return mInstance;
        }

        synchronized (IpcMonitorConfig.class) {
            if (isDefault || interval >= configOutOfDate) {
                try {
                    updateCfgWithSp(sp);
                } catch (Throwable e1) {
                    LoggerFactory.getTraceLogger().warn(TAG, e1);
                    LoggerFactory.getTraceLogger().warn(TAG, "IpcMonitor cfg unSeri fail!!! use default cfg.");
                    // Errors that escape updateCfgWithSp leave a fresh default instance, with
                    // monitoring off.
                    mInstance = new IpcMonitorConfig();
                }
            }

            return mInstance;
        }
    }

    private static void updateCfgWithSp(SharedPreferences sharedPreferences) {
        // The device's bucket is uniqueId % 10000, which in Java keeps the dividend's sign and so
        // lies in -9999..9999. For example, uniqueId 123456789 gives 6789 and is admitted only
        // when enableRate exceeds 6789, so the default 10000 admits every bucket; a null device id
        // gives 9999, which is admitted only at 10000.
        long uniqueId = str2Long(LoggerFactory.getLogContext().getDeviceId());

        LoggerFactory.getTraceLogger().debug(TAG, "uniuqeId = " + uniqueId);

        String cfgStr = sharedPreferences.getString(ipcConfigKey, null);
        LoggerFactory.getTraceLogger().debug(TAG, "new ig_ipc_monitor_config = " + cfgStr);
        // An empty or missing value changes nothing, not even isDefault or lastConfigTime, so once
        // a reload is due, every getConfig call rereads preferences until a nonempty value parses.
        if (!TextUtils.isEmpty(cfgStr)) {
            try {
                IpcMonitorConfig tmp = ParseUtil.parseConfig(cfgStr);
                // Set only after parsing succeeds; a parse exception is dropped by the catch below
                // and leaves mInstance and both flags as they were.
                isDefault = false;
                lastConfigTime = System.currentTimeMillis();

                // When the current instance is enabled, tmp is installed and passed to Init.init
                // before the sample check. If that check also passes, Init.init runs a second time
                // with the same object; if it fails, mInstance still ends as a default instance.
                if (mInstance.enableIpcMonitor) {
                    mInstance = tmp;
                    Init.init(mInstance);
                }

                if (tmp.enableIpcMonitor && tmp.enableRate > uniqueId % 10000) {
                    mInstance = tmp;
                    Init.init(mInstance);
                } else {
                    mInstance = new IpcMonitorConfig();
                }
            } catch (Throwable e) {
                // ignore
            }
        } else {
            LoggerFactory.getTraceLogger().debug(TAG, "IpcMonitor cfg is empty, no change will be applied.");
        }

        LoggerFactory.getTraceLogger().debug(TAG, "mInstance = " + mInstance.toString());
    }

    /**
     * Plain accessors over the public fields, with no locking; they change only the object they
     * are called on, and a later reload replaces mInstance rather than reusing it.
     */
    public long getOutOfTime() {
        return outOfTime;
    }

    public void setOutOfTime(long outOfTime) {
        this.outOfTime = outOfTime;
    }

    public long getOutOfMem() {
        return outOfMem;
    }

    public void setOutOfMem(long outOfMem) {
        this.outOfMem = outOfMem;
    }

    public long getAvgTimeDiff() {
        return avgTimeDiff;
    }

    public void setAvgTimeDiff(long avgTimeDiff) {
        this.avgTimeDiff = avgTimeDiff;
    }

    public double getAvgTimeDiffPer() {
        return avgTimeDiffPer;
    }

    public void setAvgTimeDiffPer(double avgTimeDiffPer) {
        this.avgTimeDiffPer = avgTimeDiffPer;
    }

    public int getAvgTimeCountLmt() {
        return avgTimeCountLmt;
    }

    public void setAvgTimeCountLmt(int avgTimeCountLmt) {
        this.avgTimeCountLmt = avgTimeCountLmt;
    }

    public int getDaemonCycle() {
        return daemonCycle;
    }

    public void setDaemonCycle(int daemonCycle) {
        this.daemonCycle = daemonCycle;
    }

    public int getUploadRecCountLmt() {
        return uploadRecCountLmt;
    }

    public void setUploadRecCountLmt(int uploadRecCountLmt) {
        this.uploadRecCountLmt = uploadRecCountLmt;
    }

    public int getEnableRate() {
        return enableRate;
    }

    public void setEnableRate(int enableRate) {
        this.enableRate = enableRate;
    }

    public boolean isEnableIpcMonitor() {
        return enableIpcMonitor;
    }

    public void setEnableIpcMonitor(boolean enableIpcMonitor) {
        this.enableIpcMonitor = enableIpcMonitor;
    }

    public boolean isEnableClientAop() {
        return enableClientAop;
    }

    public void setEnableClientAop(boolean enableClientAop) {
        this.enableClientAop = enableClientAop;
    }

    public boolean isEnableServerAop() {
        return enableServerAop;
    }

    public void setEnableServerAop(boolean enableServerAop) {
        this.enableServerAop = enableServerAop;
    }

    public boolean isEnableSystemHook() {
        return enableSystemHook;
    }

    public void setEnableSystemHook(boolean enableSystemHook) {
        this.enableSystemHook = enableSystemHook;
    }

    public boolean isReportFail() {
        return reportFail;
    }

    public void setReportFail(boolean reportFail) {
        this.reportFail = reportFail;
    }

    public boolean isReportCrash() {
        return reportCrash;
    }

    public void setReportCrash(boolean reportCrash) {
        this.reportCrash = reportCrash;
    }

    public boolean isReportMLE() {
        return reportMLE;
    }

    public void setReportMLE(boolean reportMLE) {
        this.reportMLE = reportMLE;
    }

    public boolean isReportTLE() {
        return reportTLE;
    }

    public void setReportTLE(boolean reportTLE) {
        this.reportTLE = reportTLE;
    }

    public boolean isReportSystem() {
        return reportSystem;
    }

    public void setReportSystem(boolean reportSystem) {
        this.reportSystem = reportSystem;
    }

    public boolean isReportCustom() {
        return reportCustom;
    }

    public void setReportCustom(boolean reportCustom) {
        this.reportCustom = reportCustom;
    }

    public boolean isClearInAppToForeground() {
        return clearInAppToForeground;
    }

    public void setClearInAppToForeground(boolean clearInAppToForeground) {
        this.clearInAppToForeground = clearInAppToForeground;
    }

    public boolean isClearInAppToBackground() {
        return clearInAppToBackground;
    }

    public void setClearInAppToBackground(boolean clearInAppToBackground) {
        this.clearInAppToBackground = clearInAppToBackground;
    }

    public boolean isEnableMessengerAop() {
        return enableMessengerAop;
    }

    public void setEnableMessengerAop(boolean enableMessengerAop) {
        this.enableMessengerAop = enableMessengerAop;
    }

    /**
     * Lists every instance field; updateCfgWithSp logs it after each reload attempt, including
     * ones that found an empty value.
     */
    @Override
    public String toString() {
        return "IpcMonitorConfig{" +
                "outOfTime=" + outOfTime +
                ", outOfMem=" + outOfMem +
                ", avgTimeDiff=" + avgTimeDiff +
                ", avgTimeDiffPer=" + avgTimeDiffPer +
                ", avgTimeCountLmt=" + avgTimeCountLmt +
                ", daemonCycle=" + daemonCycle +
                ", uploadRecCountLmt=" + uploadRecCountLmt +
                ", enableRate=" + enableRate +
                ", enableIpcMonitor=" + enableIpcMonitor +
                ", enableClientAop=" + enableClientAop +
                ", enableServerAop=" + enableServerAop +
                ", enableMessengerAop=" + enableMessengerAop +
                ", enableSystemHook=" + enableSystemHook +
                ", reportFail=" + reportFail +
                ", reportCrash=" + reportCrash +
                ", reportMLE=" + reportMLE +
                ", reportTLE=" + reportTLE +
                ", reportSystem=" + reportSystem +
                ", reportCustom=" + reportCustom +
                ", clearInAppToForeground=" + clearInAppToForeground +
                ", clearInAppToBackground=" + clearInAppToBackground +
                '}';
    }
}
