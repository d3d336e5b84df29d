package com.huawei.emui.hiexperience.hwperf.speedloader;

/** Stand-in for the vendor performance kit's speed-loading feature; only created by the kit's factory, absent here. */
public class HwPerfSpeedLoader {
}
