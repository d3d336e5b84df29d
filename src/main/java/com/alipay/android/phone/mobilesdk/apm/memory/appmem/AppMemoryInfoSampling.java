/*
 * Describes one memory sample taken at a point in time for an appId, in a shape that fastjson
 * maps.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class AppMemoryInfoSampling {
    @JSONField(name = "time")
    public long timeMillis;
    @JSONField(name = "appId")
    public String appId;

    /**
     * AppVirtualMemoryDistributionImpl reads only element 0 of each array as the size for that
     * key.
     */
    @JSONField(name = "memoryInfo")
    public Map<String, long[]> detailMemoryInfo;
    @JSONField(name = "multimedia")
    public Map<String, Long> multimediaInfo;
    @JSONField(name = "so")
    public List<SoMemoryAllocInfo> so;
    @JSONField(name = "mmap")
    public List<SoMemoryAllocInfo> mmap;
    @JSONField(name = "aop")
    public Map<String, Long> aopMemory;
}
