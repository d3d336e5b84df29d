package com.taobao.android.alivfsdb;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

/**
 * Task timing and the database's failure and statistics reports to the app monitor.
 */
public class AliDBLogger {
    private static final String MODULE = "AliVfsDB";

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static void logFail(String monitorPoint, AliDBError error, String extType) {
        AppMonitor.Alarm.commitFail(MODULE, monitorPoint, extType, String.valueOf(error.errorCode), error.errorMsg);
    }

    public static void logStat(String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        for (Map.Entry<String, Double> entry : measures.entrySet()) {
            measureValueSet.setValue(entry.getKey(), entry.getValue());
        }
        AppMonitor.Stat.commit(MODULE, monitorPoint, DimensionValueSet.create().setMap(dimensions), measureValueSet);
    }
}
