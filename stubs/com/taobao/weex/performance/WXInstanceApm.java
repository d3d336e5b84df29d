// Stand-in for the Weex SDK's per-page performance record (stages and properties).
package com.taobao.weex.performance;

import java.util.HashMap;
import java.util.Map;

public class WXInstanceApm {
    public final Map<String, Long> stageMap = new HashMap<>();
    public final Map<String, Object> propertyMap = new HashMap<>();

    public void onStageWithTime(String name, long time) {
        stageMap.put(name, time);
    }

    public void onStage(String name) {
        stageMap.put(name, System.currentTimeMillis());
    }

    public void addProperty(String key, Object value) {
        propertyMap.put(key, value);
    }
}
