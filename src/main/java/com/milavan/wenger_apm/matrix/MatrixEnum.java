package com.milavan.wenger_apm.matrix;

/**
 * The Matrix tuning keys that ConfigImpl answers for.
 */
public enum MatrixEnum {
    clicfg_matrix_resource_detect_interval_millis,
    clicfg_matrix_resource_max_detect_times,
    clicfg_matrix_trace_evil_method_threshold,
    clicfg_matrix_trace_fps_report_threshold,
    clicfg_matrix_trace_fps_time_slice
}
