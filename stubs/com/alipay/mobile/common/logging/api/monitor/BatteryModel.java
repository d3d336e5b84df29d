package com.alipay.mobile.common.logging.api.monitor;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the monitor's power-use record: kind, time, who used it and extra params. */
public class BatteryModel {
    public final BatteryID type;
    public final long time;
    public final String bundle;
    public final Map<String, String> params = new HashMap<String, String>();

    private BatteryModel(BatteryID type, long time, String bundle) {
        this.type = type;
        this.time = time;
        this.bundle = bundle;
    }

    public static BatteryModel obtain(BatteryID type, long time, String bundle) {
        return new BatteryModel(type, time, bundle);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return "BatteryModel{" + type + ", " + bundle + ", " + params + "}";
    }
}
