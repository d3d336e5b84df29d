/* Stand-in for the Weex 2 (MUS) render engine: timings and dimensions of one instance's phases. */
package com.taobao.android.weex_framework.monitor;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.HashMap;
import java.util.Map;

public class MUSMonitor {
    /** Running count of one measure. */
    public static class Count {
        private double sum;
        private int n;
        private double last;

        void add(double v) {
            sum += v;
            n++;
            last = v;
        }

        public double avg() {
            return n == 0 ? 0 : sum / n;
        }

        public double last() {
            return last;
        }
    }

    private final MUSDKInstance instance;
    private final Map<String, Long> starts = new HashMap<>();
    private final Map<String, Object> renderSummary = new HashMap<>();
    private final Map<String, Object> detailSummary = new HashMap<>();
    private final Map<String, String> dims = new HashMap<>();
    private MUSInstanceConfig.MUSRenderType renderType;

    public MUSMonitor(MUSDKInstance instance) {
        this.instance = instance;
    }

    public void setMusRenderType(MUSInstanceConfig.MUSRenderType renderType) {
        this.renderType = renderType;
    }

    public synchronized void start(int phase, String name) {
        starts.put(phase + ":" + name, System.currentTimeMillis());
    }

    public synchronized void end(int phase, String name) {
        endWithTimestamp(phase, name, System.currentTimeMillis());
    }

    public synchronized void endWithTimestamp(int phase, String name, long timestamp) {
        Long s = starts.remove(phase + ":" + name);
        if (s != null) {
            commitTime(phase, name, timestamp - s);
        }
    }

    public synchronized void commitTime(int phase, String name, long time) {
        Count c = (Count) renderSummary.get(name);
        if (c == null) {
            c = new Count();
            renderSummary.put(name, c);
        }
        c.add(time);
    }

    public synchronized void setDetailTime(String name, long value) {
        Count c = (Count) detailSummary.get(name);
        if (c == null) {
            c = new Count();
            detailSummary.put(name, c);
        }
        c.add(value);
    }

    public synchronized void setDetailDims(String key, String value) {
        dims.put(key, value);
    }

    public synchronized String getDim(String key) {
        return dims.get(key);
    }

    public Map<String, Object> getRenderSummary() {
        return renderSummary;
    }

    public Map<String, Object> getDetailSummary() {
        return detailSummary;
    }

    public void report() {
        MUSLog.i("[MUSMonitor] " + instance.getInstanceId() + " " + renderType + " " + renderSummary.keySet());
    }

    public static void reportModuleInvoke(String module, String method, String bundleUrl) {
    }
}
