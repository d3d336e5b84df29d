package com.huawei.emui.hiexperience.hwperf.imageview;

/** Stand-in for the vendor performance kit's image effect feature; only created by the kit's factory, absent here. */
public class HwPerfImageEffect {
}
