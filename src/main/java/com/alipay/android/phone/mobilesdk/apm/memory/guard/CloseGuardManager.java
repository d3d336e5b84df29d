/*
 * Switches leaked-closable detection on and off, driven by the config key CloseGuardLeakConfig and
 * a sampling check. Starting saves the current StrictMode VM policy and installs one that adds
 * leaked-closable detection. From Android P on, leaks arrive through a penalty listener; below P
 * they arrive through a proxy CloseGuard reporter installed via CloseGuardCompat. Both paths feed
 * the single CloseGuardLeakHandler, which calls stopDetect after its report limit. Stopping
 * restores the saved policy and, below P, the saved reporter, and tryStarted keeps either step
 * from running twice.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.guard;

import android.os.Build;
import android.os.StrictMode;
import android.os.StrictMode.OnVmViolationListener;
import android.os.StrictMode.VmPolicy;
import android.os.strictmode.LeakedClosableViolation;
import android.os.strictmode.Violation;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.apm.memory.appmem.MemoryMapsReporter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 可关闭资源泄漏检测管理类
 */
public class CloseGuardManager {

    public static final String BIZ_TYPE = "CloseGuard";

    /**
     * Eager singleton; this one instance owns the saved policy, the saved reporter and the
     * handler.
     */
    private static final CloseGuardManager instance = new CloseGuardManager();
    public static CloseGuardManager getInstance() {
        return instance;
    }

    private final CloseGuardLeakHandler leakHandler = new CloseGuardLeakHandler();
    /**
     * Set once start has run without throwing, even if the hook or listener setup failed; cleared
     * by stopDetect.
     */
    private boolean tryStarted;
    private VmPolicy originalVmPolicy;
    private Object originalReporter;

    /**
     * Checks the config, its enabled flag and sampling in that order, then installs only if not
     * already started; any failed check returns quietly.
     */
    public void startDetect() {
        LoggerFactory.getTraceLogger().debug("CloseGuardManager", "startDetect, mTryStarted=" + tryStarted);

        CloseGuardConfig config = loadConfig();
        if (config == null) {
            LoggerFactory.getTraceLogger().error("CloseGuardManager", "start: no config");
            return;
        }

        if (!config.enabled) {
            return;
        }

        // 采样
        if (!MemoryMapsReporter.sampling(config.samplingRate, 100000)) {
            LoggerFactory.getTraceLogger().debug("CloseGuardManager", "disabled by sampling");
            return;
        }

        if (!tryStarted) {
            try {
                installLeakPolicy();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    boolean hookRet = hookReporter();
                    LoggerFactory.getTraceLogger().debug("CloseGuardManager", "hook Ret=" + hookRet);

                    // android P开始不需要Hook CloseGuard$Reporter，只需要setPenaltyListener（该参数只对P及其以上版本有效）就行
                    if (!hookRet) {
                        LoggerFactory.getMonitorLogger().mtBizReport(CloseGuardManager.BIZ_TYPE, "CloseGuard", "HookFail", null);
                    }
                }

                leakHandler.setMaxReportCount(config.maxReportCount);
                tryStarted = true;
                LoggerFactory.getTraceLogger().debug("CloseGuardManager", "started");
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("CloseGuardManager", "startDetect", t);
            }
        }
    }

    public void stopDetect() {
        if (!tryStarted) {
            return;
        }
        tryStarted = false;

        try {
            // The field is cleared before restoring so a later start saves a fresh policy; with
            // nothing saved, LAX turns VM checks off.
            VmPolicy policy = originalVmPolicy;
            originalVmPolicy = null;
            if (policy == null) {
                policy = VmPolicy.LAX;
            }

            // 还原系统策略
            LoggerFactory.getTraceLogger().debug("CloseGuardManager", "set vmPolicy: " + policy);
            StrictMode.setVmPolicy(policy);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // If the original reporter could not be read it is null here, and setReporter
                // rejects it and returns false.
                boolean r = CloseGuardCompat.setReporter(originalReporter);
                originalReporter = null;
                LoggerFactory.getTraceLogger().debug("CloseGuardManager", "set original reporter: " + r);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("CloseGuardManager", "stopDetect", t);
        }
    }

    /**
     * Returns null when the service or key is missing, the value is empty, or it does not parse
     * into CloseGuardConfig; startDetect treats null as do not start.
     */
    private static CloseGuardConfig loadConfig() {
        ConfigService cs = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (cs == null) {
            return null;
        }
        String configString = cs.getConfig("CloseGuardLeakConfig");
        LoggerFactory.getTraceLogger().debug("CloseGuardManager", "config: CloseGuardLeakConfig=" + configString);
        if (TextUtils.isEmpty(configString)) {
            return null;
        }

        try {
            return JSON.parseObject(configString, CloseGuardConfig.class);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("CloseGuardManager", "invalid config", t);
            return null;
        }
    }

    private void installLeakPolicy() {
        // Saved so stopDetect can restore it; the builder starts from it so checks already on stay
        // on.
        originalVmPolicy = StrictMode.getVmPolicy();

        VmPolicy.Builder vmBuilder = new VmPolicy.Builder(originalVmPolicy).detectLeakedClosableObjects();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // android P开始不需要使用CloseGuard$Reporter.setReporter
            TaskScheduleService tss = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            // On these early returns no new policy is applied, although the old one is already
            // saved and startDetect still marks itself started.
            if (tss == null) {
                LoggerFactory.getTraceLogger().error("CloseGuardManager", "no scheduler service");
                return;
            }
            ThreadPoolExecutor threadPoolExecutor = tss.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);

            if (threadPoolExecutor == null) {
                LoggerFactory.getTraceLogger().error("CloseGuardManager", "no executor");
                return;
            }

            vmBuilder.penaltyListener(threadPoolExecutor, new OnVmViolationListener() {
                @Override
                public void onVmViolation(Violation v) {
                    // Passes the violation's cause as the allocation site when present, else the
                    // violation itself, so handleLeak always gets a non-null stack.
                    if (v instanceof LeakedClosableViolation) {
                        Throwable t = v.getCause();
                        if (t == null) {
                            t = v;
                        }
                        leakHandler.onClosableLeaked(v.getMessage(), t);
                    } else {
                        LoggerFactory.getTraceLogger().error("CloseGuardManager", "Leaked Others", v);
                    }
                }
            });
        }

        // Applied on every version; below P the leak callbacks rely on the reporter hook installed
        // next.
        StrictMode.setVmPolicy(vmBuilder.build());
    }

    /**
     * Reads the current reporter, wraps it in a proxy bound to leakHandler, and installs the
     * proxy, returning true only if the install succeeded. If the original could not be read, the
     * proxy has no target and forwards nothing.
     */
    private boolean hookReporter() {
        boolean ret = false;

        try {
            // 获取原始 reporter，用于后续的还原
            originalReporter = CloseGuardCompat.getReporter();
            LoggerFactory.getTraceLogger().debug("CloseGuardManager", "original reporter: " + originalReporter);

            // 获取代理 reporter，用于检测到资源泄漏时触发回调，且可以继续调用原始 reporter
            Object reporter = CloseGuardCompat.newReporter(originalReporter, leakHandler);

            // 设置代理 reporter，重写原始 reporter 相当于 hook
            ret = CloseGuardCompat.setReporter(reporter);

            if (ret) {
                LoggerFactory.getTraceLogger().debug("CloseGuardManager", "setReporter succeed");
            } else {
                LoggerFactory.getTraceLogger().error("CloseGuardManager", "setReporter fail");
            }
        }catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("CloseGuardManager", "tryHook", t);
        }

        return ret;
    }

}
