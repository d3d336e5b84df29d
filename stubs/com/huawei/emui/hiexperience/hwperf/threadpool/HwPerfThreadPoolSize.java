package com.huawei.emui.hiexperience.hwperf.threadpool;

/** Stand-in for the vendor performance kit's thread-pool advice; without the kit there is no advice (-1). */
public class HwPerfThreadPoolSize {
    public int HwPerfGetPoolSize() {
        return -1;
    }
}
