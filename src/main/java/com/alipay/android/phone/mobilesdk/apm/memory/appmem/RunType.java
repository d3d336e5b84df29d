package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

/**
 * App Memory Monitor Status Interface
 * Status Type
 */
@interface RunType{
    /**
     * Status codes for the app memory monitor.
     */
    int RUN_TYPE_START = 1;
    int RUN_TYPE_STOP = 2;
    int RUN_TYPE_SAMPLING = 3;
    int RUN_TYPE_SWITCH_APP = 4;
};
