package com.alipay.mobile.monitor.api;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stand-in for the monitor's device toolset: a device is graded by its total memory (under 3 GB
 * low, under 6 GB middle, else high); the process's memory figures are read from the runtime and
 * /proc.
 */
public class DevicePerformanceToolset {
    public enum LEVEL {
        LOW, MIDDLE, HIGH, UNKNOWN
    }

    private static final long GB = 1024L * 1024L * 1024L;

    private final DynamicMemoryChecker dynamicMemoryChecker = new DynamicMemoryChecker();
    private final StaticDeviceInfo staticDeviceInfo = new StaticDeviceInfo();

    private final DumpProcessor dumpProcessor = new DumpProcessor();

    public DumpProcessor getDumpProcessor() {
        return dumpProcessor;
    }

    /** Holds the app's heap-dump handler, which the monitor asks for a dump. */
    public static class DumpProcessor {
        public interface IDumpHprofProcessor {
            void dumpHprof();
        }

        private volatile IDumpHprofProcessor processor;

        public void setIDumpHprofProcessor(IDumpHprofProcessor processor) {
            this.processor = processor;
        }
    }

    public DynamicMemoryChecker getDynamicMemoryChecker() {
        return dynamicMemoryChecker;
    }

    public StaticDeviceInfo getStaticDeviceInfo() {
        return staticDeviceInfo;
    }

    /** Facts of the device that do not change while the process runs. */
    public static class StaticDeviceInfo {
        public boolean support64() {
            return android.os.Process.is64Bit();
        }
    }

    /** The process's memory now: Java heap use, /proc/self/status figures, open files, free address space. */
    public static class DynamicMemoryChecker {
        /** VmSize and Threads lines of /proc/self/status, as written there. */
        public static class ProcStatus {
            public String vmSize;
            public String threads;
        }

        /** Used share of the maximum Java heap, 0 to 1. */
        public float getAlipayJavaHeapUsage(Context context) {
            Runtime runtime = Runtime.getRuntime();
            return (float) (runtime.totalMemory() - runtime.freeMemory()) / runtime.maxMemory();
        }

        public ProcStatus readProcStatus(Context context) {
            ProcStatus status = new ProcStatus();
            java.io.BufferedReader reader = null;
            try {
                reader = new java.io.BufferedReader(new java.io.FileReader("/proc/self/status"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("VmSize:")) {
                        status.vmSize = line.substring(7).trim();
                    } else if (line.startsWith("Threads:")) {
                        status.threads = line.substring(8).trim();
                    }
                }
            } catch (java.io.IOException ignored) {
                // no /proc on this host: the figures stay unset
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (java.io.IOException ignored) {
                    }
                }
            }
            return status;
        }

        /** Open file descriptors of the process, -1 when they cannot be listed. */
        public int getFdSize(Context context) {
            String[] fds = new java.io.File("/proc/self/fd").list();
            return fds == null ? -1 : fds.length;
        }

        /**
         * Address space left to a 32-bit process (MB): 4096 less VmSize; -1 for a 64-bit process or
         * when VmSize is unknown.
         */
        public int getRetainedVMSize(Context context) {
            if (android.os.Process.is64Bit()) {
                return -1;
            }
            String vmSize = readProcStatus(context).vmSize;
            if (vmSize == null) {
                return -1;
            }
            try {
                long kb = Long.parseLong(vmSize.replace("kB", "").trim());
                return (int) (4096 - kb / 1024);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    public LEVEL getPerformanceLevel(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return LEVEL.UNKNOWN;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return LEVEL.UNKNOWN;
        }
        if (info.totalMem < 3 * GB) {
            return LEVEL.LOW;
        }
        return info.totalMem < 6 * GB ? LEVEL.MIDDLE : LEVEL.HIGH;
    }
}
