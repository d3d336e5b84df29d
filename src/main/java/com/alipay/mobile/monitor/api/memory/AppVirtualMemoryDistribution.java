package com.alipay.mobile.monitor.api.memory;

import java.util.Map;

/**
 * @Explain 内存监控
 * @see AppMemoryMonitorService
 */
public interface AppVirtualMemoryDistribution {
    /**
     * 是否处于可用状态
     * @return true:可用
     */
    boolean isAvailable();

    /**
     * 获取进程占用内存大小
     */
    long getTotalVmSize();

    /**
     * 获取GPU占用大小
     */
    long getGpuSize();

    /**
     * 获取LibC Malloc大小
     */
    long getLibcMallocSize();

    /**
     * 获取匿名内存占用大小
     */
    long getAnonymousSize();

    /**
     * 获取内存详细
     */
    Map<String, Long> getVmSizeDetail();

    /**
     * 按键获取内存占用大小
     */
    long getSizeByKey(String key);

    /**
     * 获取maps采集间隔
     */
    long getMapsCacheDelay();
}
