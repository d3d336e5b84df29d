package com.milavan.alphaplussdk;

import java.util.Map;

/**
 * Gets the timings of a finished project: each task's run time and the whole project's, in ms.
 */
public interface OnGetMonitorRecordCallback {
    void onGetTaskExecuteRecord(Map<String, Long> record);

    void onGetProjectExecuteTime(long costTime);
}
