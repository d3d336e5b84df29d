/*
 * Registers two callbacks with the launcher's task dispatch service that toggle the logging
 * performance controller's tools-upload and trace-logger states. Both states are set to 2 when a
 * scan is entered or a controlled task starts with passWriteLog false, and set back to 1 when the
 * scan camera finishes or the task ends. One shared helper holding the first context is kept, and
 * registerScanController must be called for any of this to take effect.
 */
package com.alipay.mobile.tianyanadapter.logging.performance;

import android.content.Context;

import com.alipay.android.launcher.TaskDispatchService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.performance.sensitive.TaskControlConfig;

public class LoggingPerformanceHelper {
    private Context context;
    private TaskDispatchService taskDispatchService;
    /**
     * Set only by getInstance; the public constructor can still make other instances that bypass
     * it.
     */
    static LoggingPerformanceHelper INSTANCE = null;

    /**
     * Synchronized so concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public synchronized static LoggingPerformanceHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LoggingPerformanceHelper(context);
        }
        return INSTANCE;
    }

    public LoggingPerformanceHelper(Context context) {
        this.context = context;
    }

    public void registerScanController() {
        // The service is looked up on the first call only and cached for later calls.
        if (taskDispatchService == null) {
            taskDispatchService = (TaskDispatchService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskDispatchService.class.getName());
        }

        taskDispatchService.registerScanAppCallback(new TaskDispatchService.ScanAppCallback() {
            @Override
            public void onEnterScan() {
                // Entering a scan sets both states to 2; onScanCameraFinish sets them back to 1,
                // and onExitScan changes nothing.
                LoggingPerformanceController.getInstance(context).setToolsUploadStates2(2);
                LoggingPerformanceController.getInstance(context).setTraceloggerStates2(2);
            }

            @Override
            public void onScanCameraFinish() {
                LoggingPerformanceController.getInstance(context).setToolsUploadStates2(1);
                LoggingPerformanceController.getInstance(context).setTraceloggerStates2(1);
            }

            @Override
            public void onExitScan() {
            }
        });

        taskDispatchService.registerTaskControlCallback(new TaskDispatchService.TaskControlCallback() {
            @Override
            public void onStart(TaskControlConfig controlConfig) {
                // A null config leaves both states unchanged.
                if(controlConfig != null){
                    boolean passWriteLog = controlConfig.isPassWriteLog();
                    LoggerFactory.getTraceLogger().info("TaskControlConfig","passWriteLog = "+passWriteLog);
                    // Only a config that does not pass log writing switches the states to 2;
                    // otherwise they stay as they were.
                    if(!passWriteLog){
                        LoggerFactory.getTraceLogger().info("TaskControlConfig","!passWriteLog");
                        LoggingPerformanceController.getInstance(context).setToolsUploadStates2(2);
                        LoggingPerformanceController.getInstance(context).setTraceloggerStates2(2);
                    }
                }
            }

            @Override
            public void onEnd(TaskControlConfig controlConfig) {
                // onEnd sets both states to 1 unconditionally, even when onStart left them
                // untouched.
                LoggerFactory.getTraceLogger().info("TaskControlConfig","end");
                LoggingPerformanceController.getInstance(context).setToolsUploadStates2(1);
                LoggingPerformanceController.getInstance(context).setTraceloggerStates2(1);
            }
        });
    }
}
