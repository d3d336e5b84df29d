package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/** Stand-in for the app monitor's table form of a monitor point: register columns, then add rows. */
public class AppMonitorStatTable {
    private final String module;
    private final String monitorPoint;

    public AppMonitorStatTable(String module, String monitorPoint) {
        this.module = module;
        this.monitorPoint = monitorPoint;
    }

    public void registerRowAndColumn(DimensionSet dimensions, MeasureSet measures, boolean isCommitDetail) {
        AppMonitor.register(module, monitorPoint, measures, dimensions, isCommitDetail);
    }

    public void update(DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValues, measureValues);
    }
}
