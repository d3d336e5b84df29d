/*
 * Switches IPC monitoring on or off from an IpcMonitorConfig by installing or removing two
 * independent mechanisms: the setup of a fixed list of plans, and the calls into InterceptorInit.
 * Three volatile flags remember what is active, so init acts only when the config's
 * enableIpcMonitor differs from the current enabled state. startUpFinish is separate and marks
 * boot completion on a background handler.
 */
package com.alipay.mobile.monitor.ipc.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.impl.plans.PlanA;
import com.alipay.mobile.monitor.ipc.api.impl.plans.PlanB;
import com.alipay.mobile.monitor.ipc.api.impl.plans.PlanD;
import com.alipay.mobile.monitor.ipc.api.impl.plans.PlanEnd;
import com.alipay.mobile.monitor.ipc.api.impl.plans.PlanStart;
import com.alipay.mobile.monitor.ipc.config.IpcMonitorConfig;
import com.alipay.mobile.monitor.ipc.intercept.InterceptorInit;
import com.alipay.mobile.monitor.tools.HandlerThreadFactory;

public class Init {

    private static final String TAG = "IpcMonitor.RealInit";

    private static volatile boolean enabled = false;
    private static volatile boolean sysHooked = false;
    private static volatile boolean customAoped = false;


    public static void startUpFinish(){
        // Runs on the timer handler's thread, not the caller's; getConfig is called first, then
        // bootFinish is set.
        HandlerThreadFactory.getTimerThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                IpcMonitorConfig.getConfig();
                IpcMonitorConfig.bootFinish=true;
            }
        });
    }

    public static void init(IpcMonitorConfig ipcConfig){
        LoggerFactory.getTraceLogger().debug(TAG, "Start Init");
        try {
            // Example: a first call with monitor and system hook on but client aop off sets up the
            // plans and leaves customAoped false; a second call that turns client aop on does
            // nothing, because enabled is already true, and only a disable followed by an enable
            // reaches this branch again.
            if (!enabled && ipcConfig.enableIpcMonitor) {
                enabled = true;
                LoggerFactory.getTraceLogger().debug(TAG, "Enabled.");

                if (ipcConfig.enableSystemHook && !sysHooked) {
                    LoggerFactory.getTraceLogger().debug(TAG, "Hook Sys.");
                    try {
                        hookSys();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                    // Set even when hookSys threw, so a later disable still calls unhookSys on
                    // every plan.
                    sysHooked = true;
                }

                if (ipcConfig.enableClientAop && !customAoped) {
                    LoggerFactory.getTraceLogger().debug(TAG, "Aop Custom.");
                    try {
                        aopCustom();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                    customAoped = true;
                }
            } else if (enabled && !ipcConfig.enableIpcMonitor) {
                enabled = false;
                LoggerFactory.getTraceLogger().debug(TAG, "Disabled.");

                if (sysHooked) {
                    LoggerFactory.getTraceLogger().debug(TAG, "unHook Sys.");
                    try {
                        unhookSys();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                    sysHooked = false;
                }

                if (customAoped) {
                    LoggerFactory.getTraceLogger().debug(TAG, "unAop Custom.");
                    try {
                        unaopCustom();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                    customAoped = false;
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    /**
     * hookSys and unhookSys both walk this array front to back, so plans are removed in the same
     * order they were set up.
     */
    static Plan[] plans = new Plan[]{
        new PlanStart(),
        new PlanA(),
        new PlanB(),
        new PlanD(),
        new PlanEnd()
    };

    private static void hookSys(){
        for (Plan p:plans){
            // An exception here ends the loop, so later plans are not set up; init catches and
            // logs it.
            p.setup();
        }
    }

    private static void unhookSys(){
        for (Plan p:plans){
            p.unSetup();
        }
    }

    private static void aopCustom(){
        InterceptorInit.a();
    }

    private static void unaopCustom(){
        InterceptorInit.b();
    }
}
