/*
 * Samples this process's memory figures on each timer tick and gathers them for the monitor
 * report. Each doJob reads Java heap usage, fd count, VM size, thread count, retained VM size,
 * background state and 64-bit support into a MemoryInfo with a rising index, and adds it to a
 * shared list under the job lock. reportMemoryInfos takes and clears that list, serializes it with
 * fastjson and stores it as a linked ext param; it runs both before each ClientMonitorAgent report
 * and once the sample limit is passed, after which the job unregisters itself. The limit is read
 * from remote config on the first tick.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.monitor.api.DevicePerformanceToolset;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.ArrayList;
import java.util.List;

public class PerfMemoryMonitorJob extends APMTimerJob {

    private DevicePerformanceToolset performanceToolset;

    private int interval;
    private DevicePerformanceToolset.DynamicMemoryChecker memoryChecker;

    private Context context;

    private int index;
    private int pid;

    /**
     * Read once from the device info on the first sample and then reused for every record.
     */
    private Boolean support64;

    /**
     * Guarded by the job's monitor, because the report listener can drain it on another thread
     * while doJob appends.
     */
    private List<MemoryInfo> memoryInfos;

    private int maxTimes;
    /**
     * Null until the first doJob, which makes the max-times lookup happen only once per job.
     */
    private Boolean configLoaded;

    public PerfMemoryMonitorJob(int interval) {
        performanceToolset = MonitorFactory.getMonitorContext().getDevicePerformanceToolset();
        this.interval = interval;

        memoryChecker = performanceToolset.getDynamicMemoryChecker();
        context = LoggerFactory.getLogContext().getApplicationContext();
        memoryInfos = new ArrayList<>();
        // Pending samples are flushed into every outgoing client report, so the list only holds
        // samples taken since the last report.
        ClientMonitorAgent.addReportListener(new ClientMonitorAgent.IReportListener() {
            @Override
            public void onBeforeReport() {
                reportMemoryInfos();
            }

            @Override
            public void onAfterReport() {
            }
        });
        pid = android.os.Process.myPid();
        index = 0;
    }

    @Override
    protected void doJob() {
        if (configLoaded == null) {
            try {
                // A missing or non-numeric value falls back to 30.
                String bconfigValueByKey = TianyanLoggingStatus.getConfigValueByKey("perf_memory_monitor_max_times", "30");
                maxTimes = Integer.parseInt(bconfigValueByKey);
            } catch (Throwable e) {
                maxTimes = 30;
            }
            configLoaded = true;
        }
        // Indexes 0 through maxTimes are sampled, so the default of 30 yields 31 samples before
        // this final flush and unregister.
        if (index > maxTimes) {
            reportMemoryInfos();
            APMTimer.getInstance().unregister(this);
            return;
        }
        boolean background = TianyanLoggingStatus.isMonitorBackground();
        float jHeapSize = memoryChecker.getAlipayJavaHeapUsage(context);
        DevicePerformanceToolset.DynamicMemoryChecker.ProcStatus procStatus = memoryChecker.readProcStatus(context);
        int fdSize = memoryChecker.getFdSize(context);
        String vmSize = procStatus.vmSize;
        String threads = procStatus.threads;
        if (support64 == null) {
            support64 = performanceToolset.getStaticDeviceInfo().support64();
        }
        int retainedVMSize = memoryChecker.getRetainedVMSize(context);
        // pid and interval are repeated in every record so each sample can be read on its own
        // after serialization.
        MemoryInfo memoryInfo = new MemoryInfo(pid, index, interval);
        memoryInfo.setJavaHeapUsage(jHeapSize);
        memoryInfo.setFdSize(fdSize);
        memoryInfo.setVmSize(vmSize);
        memoryInfo.setThreads(threads);
        memoryInfo.setBackground(background);
        memoryInfo.setSupport64(support64);
        memoryInfo.setRetainedSize(retainedVMSize);
        index++;
        synchronized (this) {
            memoryInfos.add(memoryInfo);
        }
        LoggerFactory.getTraceLogger().info("PerfMemoryMonitorJob", memoryInfo.toString());
    }

    private void reportMemoryInfos() {
        List<MemoryInfo> memoryInfoList;
        synchronized (this) {
            if (memoryInfos.isEmpty()) {
                return;
            }
            // The list is copied and cleared inside the lock, so each sample is reported once, and
            // serialization runs outside the lock.
            memoryInfoList = new ArrayList<>(memoryInfos);
            memoryInfos.clear();
        }
        PerfMemoryInfos perfMemoryInfos = new PerfMemoryInfos();
        perfMemoryInfos.setMemoryInfoList(memoryInfoList);
        // All commas in the JSON become '%', so {"a":1,"b":2} is stored as {"a":1%"b":2}.
        String result = JSON.toJSONString(perfMemoryInfos).replaceAll(",", "%");
        ClientMonitorAgent.putLinkedExtParam("PerfMemoryInfos", result);
        LoggerFactory.getTraceLogger().info("PerfMemoryMonitorJob", "report perf memory info background");
    }

    /**
     * Plain bean whose getters are what fastjson reads when the list is serialized; toString gives
     * the same fields for the trace log.
     */
    private static class MemoryInfo {
        private int pid;
        private boolean support64;
        private boolean background;
        private float javaHeapUsage;
        private String vmSize;
        private String threads;
        private int fdSize;

        private int retainedSize;

        private int index;
        private int interval;

        public MemoryInfo(int pid, int index, int interval) {
            this.pid = pid;
            this.index = index;
            this.interval = interval;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setSupport64(boolean support64) {
            this.support64 = support64;
        }

        public boolean isSupport64() {
            return support64;
        }

        public boolean isBackground() {
            return background;
        }

        public void setBackground(boolean background) {
            this.background = background;
        }

        public float getJavaHeapUsage() {
            return javaHeapUsage;
        }

        public void setJavaHeapUsage(float javaHeapUsage) {
            this.javaHeapUsage = javaHeapUsage;
        }

        public String getVmSize() {
            return vmSize;
        }

        public void setVmSize(String vmSize) {
            this.vmSize = vmSize;
        }

        public String getThreads() {
            return threads;
        }

        public void setThreads(String threads) {
            this.threads = threads;
        }

        public int getFdSize() {
            return fdSize;
        }

        public void setFdSize(int fdSize) {
            this.fdSize = fdSize;
        }

        public int getRetainedSize() {
            return retainedSize;
        }

        public void setRetainedSize(int retainedSize) {
            this.retainedSize = retainedSize;
        }

        @Override
        public String toString() {
            return "MemoryInfo{" +
                    "Pid=" + pid +
                    ", Index=" + index +
                    ", Interval=" + interval +
                    ", Support64=" + support64 +
                    ", Background=" + background +
                    ", JavaHeapUsage=" + javaHeapUsage +
                    ", VmSize=" + vmSize +
                    ", Threads=" + threads +
                    ", FdSize=" + fdSize +
                    ", VmSizeRetained=" + retainedSize +
                    '}';
        }
    }

    /**
     * Wrapper that gives the serialized list a single top-level JSON object.
     */
    private class PerfMemoryInfos {
        private List<MemoryInfo> memoryInfos;

        public void setMemoryInfoList(List<MemoryInfo> memoryInfoList) {
            this.memoryInfos = memoryInfoList;
        }

        public List<MemoryInfo> getMemoryInfoList() {
            return memoryInfos;
        }
    }
}
