/*
 * Holds one process-wide AppMemoryMonitorService whose memory-distribution source can be swapped
 * at runtime. getInstance hands out a single instance built in a holder class, and
 * getVirtualMemoryInfo returns whatever source was last passed to setVirtualMemoryInfo. Until a
 * source is set, callers get a built-in no-op that reports itself unavailable, zero for every size
 * and an empty detail map.
 */
package com.alipay.mobile.monitor.api.memory;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Collections;
import java.util.Map;

/**
 * @Explain 内存监控服务
 *
 */
public class AppMemoryMonitorService {
    /**
     * 获取内存监控服务实例
     */
    public static AppMemoryMonitorService getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts as the no-op so getVirtualMemoryInfo returns a usable object even before any setter
     * call.
     */
    private AppVirtualMemoryDistribution virtualMemoryInfo = new NoopVirtualMemoryDistribution();

    /**
     * 获取内存详情信息
     */
    public AppVirtualMemoryDistribution getVirtualMemoryInfo() {
        return virtualMemoryInfo;
    }
    /**
     * 设置内存详情信息
     * @see #getVirtualMemoryInfo
     */
    public final void setVirtualMemoryInfo(AppVirtualMemoryDistribution info) {
        // There is no null check, so passing null makes later getVirtualMemoryInfo calls return
        // null instead of the no-op.
        this.virtualMemoryInfo = info;
        LoggerFactory.getTraceLogger().debug("AppMemoryMonitorService", "set vm impl: " + info);
    }

    /**
     * The JVM initializes this holder class once, so every getInstance call returns the same
     * object.
     */
    static final class InstanceHolder {

        static final AppMemoryMonitorService instance = new AppMemoryMonitorService();
    }

    private static final class NoopVirtualMemoryDistribution implements AppVirtualMemoryDistribution {
        /**@see AppVirtualMemoryDistribution#isAvailable() */
        @Override
        public final boolean isAvailable() {
            // Reporting false lets callers tell the zero sizes below apart from real measurements.
            return false;
        }

        /**@see AppVirtualMemoryDistribution#getTotalVmSize() */
        @Override
        public final long getTotalVmSize() {
            return 0;
        }

        /**@see AppVirtualMemoryDistribution#getGpuSize() */
        @Override
        public final long getGpuSize() {
            return 0;
        }

        /**@see AppVirtualMemoryDistribution#getLibcMallocSize() */
        @Override
        public final long getLibcMallocSize() {
            return 0;
        }

        /**@see AppVirtualMemoryDistribution#getAnonymousSize() */
        @Override
        public final long getAnonymousSize() {
            return 0;
        }

        /**@see AppVirtualMemoryDistribution#getVmSizeDetail() */
        @Override
        public final Map<String, Long> getVmSizeDetail() {
            return Collections.emptyMap();
        }

        /**@see AppVirtualMemoryDistribution#getSizeByKey(String) */
        @Override
        public final long getSizeByKey(String key) {
            return 0;
        }

        /**@see AppVirtualMemoryDistribution#getMapsCacheDelay() */
        @Override
        public final long getMapsCacheDelay() {
            return 0;
        }
    }
}
