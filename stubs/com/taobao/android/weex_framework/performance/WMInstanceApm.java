/* Stand-in for the Weex 2 (MUS) render engine: the performance record of one instance, handed to the APM adapter that the
 * host's generator makes. */
package com.taobao.android.weex_framework.performance;

public class WMInstanceApm {
    private final IWMApmMonitorAdapter adapter;

    public WMInstanceApm(String instanceId, IApmGenerator generator) {
        adapter = generator == null ? null : generator.generateApmInstance("weex");
        if (adapter != null) {
            adapter.onStart(instanceId);
        }
    }

    public void setPageName(String pageName) {
        addProperty("wxPageName", pageName);
    }

    public void addProperty(String key, Object value) {
        if (adapter != null) {
            adapter.addProperty(key, value);
        }
    }

    public void addStage(String name, long time) {
        if (adapter != null) {
            adapter.onStage(name, time);
        }
    }

    public void onEnd() {
        if (adapter != null) {
            adapter.onEnd();
        }
    }
}
