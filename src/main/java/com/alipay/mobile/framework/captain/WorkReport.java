/*
 * Carries timing records for finished WorkManager runs. WorkReport only wraps a list of Report,
 * and each Report is a mutable snapshot that WorkManager.run builds when a run ends. A snapshot
 * holds the business type, emergency level and priority, the run cost and the wait since enqueue,
 * whether the run was canceled, and whether it ended before CaptainTrigger reported first touch as
 * ready.
 */
package com.alipay.mobile.framework.captain;

import java.util.List;

public class WorkReport {

    /**
     * Stored exactly as passed and not copied; null until setWorkReports is called.
     */
    List<Report> workReports;

    public void setWorkReports(List<Report> workReports) {
        this.workReports = workReports;
    }

    public List<Report> getWorkReports() {
        return workReports;
    }

    /**
     * Plain value holder. Its constructor takes its values in the same order that WorkManager.run
     * passes them.
     */
    public static class Report {
        String bizType;
        int emergencyLevel;
        int priority;
        /**
         * Milliseconds between the start and the end of WorkManager.run, taken from
         * SystemClock.uptimeMillis.
         */
        long cost;
        /**
         * The start time of the run minus its enqueue time. The accessors for it are named
         * getWaitTimeAfterEnqueue and setWaitTimeAfterEnqueue.
         */
        long waitAfterEnqueue;
        boolean canceled;
        /**
         * True when first touch was not yet ready at the moment the run ended.
         */
        boolean beforeFirstTouch;

        public Report(String bizType, int emergencyLevel, int priority, long cost, long waitAfterEnqueue, boolean canceled, boolean beforeFirstTouch) {
            this.bizType = bizType;
            this.emergencyLevel = emergencyLevel;
            this.priority = priority;
            this.cost = cost;
            this.waitAfterEnqueue = waitAfterEnqueue;
            this.canceled = canceled;
            this.beforeFirstTouch = beforeFirstTouch;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public int getEmergencyLevel() {
            return emergencyLevel;
        }

        public void setEmergencyLevel(int emergencyLevel) {
            this.emergencyLevel = emergencyLevel;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public long getCost() {
            return cost;
        }

        public void setCost(long cost) {
            this.cost = cost;
        }

        public long getWaitTimeAfterEnqueue() {
            return waitAfterEnqueue;
        }

        public void setWaitTimeAfterEnqueue(long waitAfterEnqueue) {
            this.waitAfterEnqueue = waitAfterEnqueue;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }

        public boolean isBeforeFirstTouch() {
            return beforeFirstTouch;
        }

        public void setBeforeFirstTouch(boolean beforeFirstTouch) {
            this.beforeFirstTouch = beforeFirstTouch;
        }
    }
}
