/*
 * Holds leak-check settings that fastjson reads from JSON, with each field mapped to a key of the
 * same name. The defaults below apply to any key missing from the input.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class AppMemLeakConfig {
    @JSONField(name = "enable")
    public boolean enable = false;
    @JSONField(name = "checkMemKeys")
    public List<String> checkMemKeys = Collections.emptyList();
    @JSONField(name = "riseRate")
    public double riseRate = 0.6;
    @JSONField(name = "ratio")
    public double ratio = 1.0;
    /**
     * Defaults to 3. Nothing in this class enforces a lower bound, so zero or negative values pass
     * through unchanged.
     */
    @JSONField(name = "minSamplingSize")
    public int minSamplingSize = 3;
    @JSONField(name = "uploadSample")
    public int uploadSample = 1;

    @Override
    public String toString() {
        return "TopAppMemoryReportConfig{" +
                "enable=" + enable +
                ", checkMemKeys=" + checkMemKeys +
                ", riseRate=" + riseRate +
                ", ratio=" + ratio +
                ", minSamplingSize=" + minSamplingSize +
                ", uploadSample=" + uploadSample +
                '}';
    }
}
