/*
 * Turns each leaked-closable callback into at most one monitor report per distinct allocation
 * stack, doing the work on the scheduler's NORMAL pool. Stack text is hashed to drop repeats. Once
 * maxReportCount distinct stacks have been reported, the handler sets stopped and asks
 * CloseGuardManager to undo detection.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.guard;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 可关闭资源泄露处理
 *
 */
class CloseGuardLeakHandler implements ClosableLeakListener {

    /**
     * Defaults to 20; setMaxReportCount maps zero or negative values back to 20.
     */
    private int maxReportCount = 20;
    private boolean stopped = false;
    /**
     * Hashes of stack strings already reported, kept in a concurrent set because handleLeak runs
     * on pool threads.
     */
    private final Set<Integer> reportedHashes = new CopyOnWriteArraySet<Integer>();

    public void setMaxReportCount(int maxReportCount) {
        this.maxReportCount = maxReportCount>0?maxReportCount:20;
    }

    @Override
    public void onClosableLeaked(final String method, final Throwable allocationSite) {
        // Without the scheduler service the leak is dropped, not handled inline.
        TaskScheduleService tss = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if(tss == null) {
            return;
        }
        tss.execute(TaskScheduleService.ScheduleType.NORMAL, new Runnable() {
            @Override
            public void run() {
                try {
                    handleLeak(method, allocationSite);
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("CloseGuardLeakHandler", "handleLeakCloseable", t);
                }
            }
        });
    }

    private void handleLeak(String methodName, Throwable allocationSite) {
        LoggerFactory.getTraceLogger().error("CloseGuardLeakHandler", "handleLeakCloseable: " + methodName, allocationSite);

        // Leaks without an allocation site are only logged, since its stack is both the dedupe key
        // and the report payload.
        if (allocationSite == null) {
            return;
        }
        if (stopped) {
            LoggerFactory.getTraceLogger().info("CloseGuardLeakHandler", "stop reporting");
            return;
        }

        String stack = Log.getStackTraceString(allocationSite);
        if (TextUtils.isEmpty(stack)) {
            return;
        }

        int hash = stack.hashCode();
        if (reportedHashes.contains(hash)) {
            LoggerFactory.getTraceLogger().info("CloseGuardLeakHandler", "duplicate issue id: " + hash);
            return;
        }
        LoggerFactory.getTraceLogger().warn("CloseGuardLeakHandler", "new issue: " + hash);
        reportedHashes.add(hash);

        Map<String, String> params = new HashMap<String, String>();
        params.put("stackFrame", stack);
        LoggerFactory.getMonitorLogger().mtBizReport(CloseGuardManager.BIZ_TYPE, "ClosableLeak", null, params);

        // Example: with the default of 20, the twentieth new stack is reported, then the set is
        // cleared and stopped stays true, so later leaks are only logged.
        if (reportedHashes.size() >= maxReportCount) {
            reportedHashes.clear();
            stopped = true;
            LoggerFactory.getTraceLogger().info("CloseGuardLeakHandler", "reach max report count: " + maxReportCount);
            CloseGuardManager.getInstance().stopDetect();
        }
    }

}
