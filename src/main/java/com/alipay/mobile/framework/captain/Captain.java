package com.alipay.mobile.framework.captain;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the enqueued WorkManagers and hands one to its executor each time the trigger finds the main
 * thread idle enough: the higher the idle level, the less urgent the work it may start. Finished
 * runs are collected as reports.
 */
public class Captain {
    private static final LinkedList<WorkManager> queue = new LinkedList<>();
    private static final List<WorkReport.Report> reports = new ArrayList<>();

    static void enqueue(WorkManager workManager) {
        synchronized (Captain.class) {
            workManager.setEnqueueTime(SystemClock.uptimeMillis());
            // Higher priority first; equal priorities keep their enqueue order.
            int index = 0;
            for (WorkManager queued : queue) {
                if (queued.getPriority() < workManager.getPriority()) {
                    break;
                }
                index++;
            }
            queue.add(index, workManager);
        }
        CaptainTrigger.restartIfNeed();
    }

    /**
     * Starts the first queued WorkManager whose emergency level is within the given idle level.
     *
     * @return true when one was started
     */
    static boolean go(int level) {
        WorkManager next = null;
        synchronized (Captain.class) {
            Iterator<WorkManager> it = queue.iterator();
            while (it.hasNext()) {
                WorkManager workManager = it.next();
                if (workManager.getEmergencyLevel() <= level) {
                    it.remove();
                    next = workManager;
                    break;
                }
            }
        }
        if (next == null) {
            return false;
        }
        next.setStart(true);
        if (next.getExecutor() != null) {
            next.getExecutor().execute(next);
        } else {
            next.run();
        }
        return true;
    }

    static void addToReport(WorkReport.Report report) {
        synchronized (reports) {
            reports.add(report);
        }
    }

    static void uploadReport() {
        WorkReport workReport = new WorkReport();
        synchronized (reports) {
            if (reports.isEmpty()) {
                return;
            }
            workReport.setWorkReports(new ArrayList<>(reports));
            reports.clear();
        }
        for (WorkReport.Report report : workReport.getWorkReports()) {
            LoggerFactory.getTraceLogger().info("CaptainX", "report: " + report.getBizType()
                    + ", level=" + report.getEmergencyLevel() + ", cost=" + report.cost
                    + ", wait=" + report.waitAfterEnqueue + ", canceled=" + report.canceled);
        }
    }
}
