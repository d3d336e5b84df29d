/* Stand-in for the Weex 2 (MUS) render engine: per-phase timings of an instance. */
package com.taobao.android.weex_framework;

import java.util.HashMap;
import java.util.Map;

public class MUSPerformance {
    private final Map<Integer, Double> phases = new HashMap<>();

    public synchronized void addPerformance(int phase, double value) {
        phases.put(phase, value);
    }

    public synchronized double getPerformance(int phase) {
        Double v = phases.get(phase);
        return v == null ? 0 : v;
    }
}
