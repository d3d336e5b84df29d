/*
 * Serializes an aggregate of memory samples for one appId over a time window through fastjson. The
 * JSON keys come from the annotations rather than the field names.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMemoryInfoItem {

    @JSONField(name = "startTime")
    public long startTimeMillis;
    @JSONField(name = "endTime")
    public long endTimeMillis;
    @JSONField(name = "durationSeconds")
    public long durationSeconds;
    @JSONField(name = "appId")
    public String appId;
    /**
     * Starts as an empty map, unlike the other collections here, which stay null until they are
     * assigned.
     */
    @JSONField(name = "avgMem")
    public Map<String, long[]> avgMemoryInfo = new HashMap<>();
    @JSONField(name = "multimedia")
    public Map<String, Long> multimediaInfo;
    @JSONField(name = "so")
    public List<SoMemoryAllocInfo> so;
    @JSONField(name = "mmap")
    public List<SoMemoryAllocInfo> mmap;
    @JSONField(name = "aop")
    public Map<String, Long> aopMemory;
    @JSONField(name = "count")
    public int samplingCount;

}
