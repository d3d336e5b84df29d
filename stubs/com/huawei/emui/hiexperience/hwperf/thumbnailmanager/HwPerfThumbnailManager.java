package com.huawei.emui.hiexperience.hwperf.thumbnailmanager;

/** Stand-in for the vendor performance kit's thumbnail feature; only created by the kit's factory, absent here. */
public class HwPerfThumbnailManager {
}
