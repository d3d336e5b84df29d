/*
 * Supplies Matrix's dynamic configuration: each typed get returns a fixed override for a few known
 * keys and otherwise hands back the caller's default. MatrixInitializer passes one instance to
 * both the trace and the IO plugin configs, so these overrides apply to both.
 */
package com.milavan.wenger_apm.matrix;

import com.tencent.matrix.util.MatrixLog;
import com.tencent.mrs.plugin.IDynamicConfig;

public class ConfigImpl implements IDynamicConfig {

    private static final String TAG = "Matrix.ConfigImpl";

    public boolean isFPSEnable() {
        return true;
    }

    public boolean isTraceEnable() {
        return true;
    }

    public boolean isMatrixEnable() {
        return true;
    }

    @Override
    public int get(String key, int defStr) {
        // Int overrides are: resource max detect times 2, fps report threshold 10000, fps time
        // slice 12000, evil method threshold 500. Only the first of these is logged.
        if (MatrixEnum.clicfg_matrix_resource_max_detect_times.name().equals(key)) {
            MatrixLog.i(TAG, "key:" + key + ", before change:" + defStr + ", after change, value:2");
            return 2;
        } else if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name().equals(key)) {
            return 10 * 1000;
        } else if (MatrixEnum.clicfg_matrix_trace_fps_time_slice.name().equals(key)) {
            return 12 * 1000;
        } else if (MatrixEnum.clicfg_matrix_trace_evil_method_threshold.name().equals(key)) {
            return 500;
        }

        // Any other key, null included, returns the supplied default unchanged.
        return defStr;
    }

    /**
     * The float, String and boolean variants never override anything.
     */
    @Override
    public float get(String key, float defStr) {
        return defStr;
    }

    @Override
    public long get(String key, long defStr) {
        // The long variant also returns 10000 for the fps report threshold, so both lookup types
        // agree; the resource detect interval becomes 2000 and is logged.
        if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name().equals(key)) {
            return 10 * 1000;
        } else if (MatrixEnum.clicfg_matrix_resource_detect_interval_millis.name().equals(key)) {
            MatrixLog.i(TAG, key + ", before change:" + defStr + ", after change, value:2000");
            return 2000;
        }
        return defStr;
    }

    @Override
    public String get(String key, String defStr) {
        return defStr;
    }

    @Override
    public boolean get(String key, boolean defStr) {
        return defStr;
    }
}
