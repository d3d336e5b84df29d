/*
 * Answers virtual-memory queries from the latest AppMemoryInfoSampling passed to update(). Until
 * update() receives a non-null sample, every query returns a fallback: false, -1, 0 or an empty
 * map. The named size getters all route through getSizeByKey, which reads element 0 of the array
 * stored for a key.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

import com.alipay.android.phone.mobilesdk.apm.util.CollectionUtils;
import com.alipay.mobile.monitor.api.memory.AppVirtualMemoryDistribution;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class AppVirtualMemoryDistributionImpl implements AppVirtualMemoryDistribution {

    private AppMemoryInfoSampling latestSampling;

    public void update(AppMemoryInfoSampling sampling) {
        this.latestSampling = sampling;
    }

    @Override
    public boolean isAvailable() {
        return latestSampling != null;
    }

    @Override
    public long getMapsCacheDelay() {
        // Copying the field into a local keeps the null check and the read on the same sample,
        // even if update() replaces it in between.
        AppMemoryInfoSampling sampling = this.latestSampling;
        if (sampling != null) {
            // Gives the age of the sample in milliseconds. For example, a sample taken at 1000
            // read at 4500 gives 3500.
            return System.currentTimeMillis() - sampling.timeMillis;
        }
        return -1;
    }

    @Override
    public long getTotalVmSize() {
        return getSizeByKey("Total");
    }

    @Override
    public long getLibcMallocSize() {
        return getSizeByKey("Native-LibcMalloc");
    }

    @Override
    public long getGpuSize() {
        return getSizeByKey("Public-Gpu");
    }

    @Override
    public long getAnonymousSize() {
        return getSizeByKey("Native-Anonymous");
    }

    @Override
    public long getSizeByKey(String key) {
        AppMemoryInfoSampling sampling = this.latestSampling;
        if (sampling == null || !CollectionUtils.b(sampling.detailMemoryInfo)) {
            return 0L;
        }
        long[] memSize = sampling.detailMemoryInfo.get(key);
        if (memSize == null) {
            return 0L;
        }
        return memSize[0];
    }

    @Override
    public Map<String, Long> getVmSizeDetail() {
        AppMemoryInfoSampling sampling = this.latestSampling;
        if (sampling == null || sampling.detailMemoryInfo == null) {
            return Collections.emptyMap();
        }
        Map<String, long[]> source = sampling.detailMemoryInfo;
        // Builds a new map on each call, so callers can change it without touching the stored
        // sample.
        Map<String, Long> detail = new HashMap<>(source.size());
        for (Map.Entry<String, long[]> entry : source.entrySet()) {
            detail.put(entry.getKey(), entry.getValue()[0]);
        }
        return detail;
    }
}
