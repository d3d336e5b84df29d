/*
 * Carries the periodic app-memory check settings parsed by fastjson, with defaults for absent
 * keys. It also tests that the two values that must be positive are positive.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

import com.alibaba.fastjson.annotation.JSONField;

public class AppMemoryConfig {
    @JSONField(name = "enable")
    public boolean enable = false;
    /**
     * The default is 60 * 100 = 6000. isValidConfig rejects zero or negative values.
     */
    @JSONField(name = "checkInterval")
    public long checkInterval = 60 * 100L;
    @JSONField(name = "maxRecentApp")
    public int maxRecentApp = 6;
    @JSONField(name = "appDelay")
    public int appDelay = 3000;
    
    @JSONField(name = "noSoCheck")
    public boolean noSoCheck = false;
    @JSONField(name = "noMmapCheck")
    public boolean noMmapCheck = false;
    @JSONField(name = "noMmediaCheck")
    public boolean noMmediaCheck = false;
    @JSONField(name = "noAopCheck")
    public boolean noAopCheck = false;

    /**
     * True only when both maxRecentApp and checkInterval are above zero. appDelay and the boolean
     * switches are not checked, so a negative appDelay still passes.
     */
    public boolean isValidConfig() {
        return (this.maxRecentApp > 0) && (this.checkInterval > 0);
    }

    @Override
    public String toString() {
        return "AppMemoryConfig{" +
                "enable=" + enable +
                ", checkInterval=" + checkInterval +
                ", maxRecentApp=" + maxRecentApp +
                ", appDelay=" + appDelay +
                ", noSoCheck=" + noSoCheck +
                ", noMmapCheck=" + noMmapCheck +
                ", noMmediaCheck=" + noMmediaCheck +
                ", noAopCheck=" + noAopCheck +
                '}';
    }
}
