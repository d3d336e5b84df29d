/*
 * Samples running task capsules and attaches them to the client monitor's next report. The
 * constructor reads a yes/no preference once; when it is off, no listener is registered and both
 * enable and addTaskToReport refuse. When it is on, capsules queued through addTaskToReport are
 * drained by a report listener, which joins them with '>' into one linked ext param. enable
 * decides on each call whether a task group is sampled.
 */
package com.alipay.mobile.framework.pipeline.analysis;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.aop.RunningCapsule;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;

import java.util.LinkedList;
import java.util.List;

public class TaskPerfMonitor {

    private boolean enabled;

    private List<RunningCapsule> pendingCapsules = new LinkedList<>();

    private TaskPerfMonitor() {
        String config = PreferenceManager.getDefaultSharedPreferences(LoggerFactory.getLogContext().getApplicationContext()).getString("enable_task_perf_report", "no");
        enabled = "yes".equals(config);
        if (!enabled) {
            LoggerFactory.getTraceLogger().info("TaskPerfMonitor", "enable_task_perf_report is no");
            return;
        }

        ClientMonitorAgent.addReportListener(new ClientMonitorAgent.IReportListener() {
            @Override
            public void onBeforeReport() {
                try {
                    List<RunningCapsule> tempList;
                    synchronized (TaskPerfMonitor.this) {
                        // Copying and clearing under the lock lets the joining and reporting run
                        // outside it, so addTaskToReport is not blocked meanwhile.
                        tempList = new LinkedList<>(pendingCapsules);
                        pendingCapsules.clear();
                    }
                    if (!tempList.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (RunningCapsule item : tempList) {
                            sb.append(item).append(">");
                        }
                        // Drops the trailing '>', so three capsules A, B and C give A>B>C.
                        sb.deleteCharAt(sb.length() - 1);
                        ClientMonitorAgent.putLinkedExtParam("TaskPerfMonitor", sb.toString());
                        LoggerFactory.getTraceLogger().info("TaskPerfMonitor", "report " + tempList.size() + " tasks");
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }

            @Override
            public void onAfterReport() {
                // ignore
            }
        });
    }

    public static TaskPerfMonitor getInstance() {
        return Singleton.INSTANCE;
    }

    boolean enable(String taskGroupName) {
        if (TextUtils.isEmpty(taskGroupName)) {
            return false;
        }
        if (!enabled) {
            return false;
        }
        if ("URGENT_DISPLAY".equals(taskGroupName) || "URGENT_HOME_PAGE".equals(taskGroupName)) {
            // Sampling depends on wall-clock remainders: a time of 1232 ms passes here (1232 % 10
            // = 2) but would fail below (1232 % 100 = 32).
            return System.currentTimeMillis() % 10 < 3; // 30%
        } else {
            return System.currentTimeMillis() % 100 < 3; // 3%
        }
    }

    synchronized void addTaskToReport(RunningCapsule capsule ) {
        if (!enabled) {
            return;
        }
        // Further capsules are dropped, not queued, until the next report clears the list.
        if (pendingCapsules.size() >= 50) {
            // at most 50 pending tasks
            return;
        }
        pendingCapsules.add(capsule);
    }

    private static class Singleton {
        /**
         * Created on the first getInstance call, which is also when the preference is read and the
         * listener registered.
         */
        private static TaskPerfMonitor INSTANCE = new TaskPerfMonitor();
    }
}
