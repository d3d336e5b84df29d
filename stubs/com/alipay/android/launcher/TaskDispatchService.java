package com.alipay.android.launcher;

import com.alipay.mobile.performance.sensitive.TaskControlConfig;

/**
 * Stand-in for the launcher's task dispatch service (host): it tells listeners when the scan page
 * opens, when its camera is ready and when it closes, and when a task-control scene starts and
 * ends. The host registers its implementation in the service container.
 */
public abstract class TaskDispatchService {
    public interface ScanAppCallback {
        void onEnterScan();

        void onScanCameraFinish();

        void onExitScan();
    }

    public interface TaskControlCallback {
        void onStart(TaskControlConfig controlConfig);

        void onEnd(TaskControlConfig controlConfig);
    }

    public abstract void registerScanAppCallback(ScanAppCallback callback);

    public abstract void registerTaskControlCallback(TaskControlCallback callback);
}
