/*
 * Wraps AppMonitor registration and stat commits in static helpers that turn plain collections
 * into the library's set types. Neither helper lets a failure reach its caller; every failure is
 * only logged under TAG. Callers such as StatsStandard register a monitor point once with
 * onRegister, then send values for it through onCommit, keyed by the same dimension and measure
 * names.
 */
package com.milavan.hunter.base;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;
import java.util.Set;

/**
 * Desc : 性能监控相关的类
 */
public class AppMonitorWrapper {

    private static final String TAG = "StatAppMonitorHelper";


    /**
     * 注册一个统计事件
     */
    public static void onRegister(String module, String monitorPoint, Set<String> dimensions, Set<String> measures, boolean isCommitDetail) {
        try {
            // A null dimensions or measures argument leaves the matching set null, and that null
            // is passed on to AppMonitor as is.
            DimensionSet dimensionSet = null;
            MeasureSet measureSet = null;

            if (dimensions != null) {
                dimensionSet = DimensionSet.create(dimensions);
            }
            if (measures != null) {
                measureSet = MeasureSet.create(measures);
            }
            // AppMonitor takes the measure set before the dimension set, the reverse of this
            // method's own parameter order.
            AppMonitor.register(module, monitorPoint, measureSet, dimensionSet, isCommitDetail);
        } catch (Throwable throwable) {
            Log.e(TAG, "call AppMonitor.register error.", throwable);
        }
    }

    public static void onCommit(String module, String monitorPoint, Map<String, String> dimensionValues, Map<String, Double> measureValues) {
        try {
            DimensionValueSet dimensionValueSet = null;
            MeasureValueSet measureValueSet = null;
            if (dimensionValues != null) {
                dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setMap(dimensionValues);
            }
            if (measureValues != null) {
                measureValueSet = MeasureValueSet.create();
                for (Map.Entry<String, Double> item : measureValues.entrySet()) {
                    // Each Double is unboxed here, so a null measure value throws and the whole
                    // commit is dropped after being logged.
                    measureValueSet.setValue(item.getKey(), item.getValue().doubleValue());
                }
            }
            AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
        } catch (Throwable throwable) {
            Log.e(TAG, "call AppMonitor.onCommit error.", throwable);
        }
    }
}
