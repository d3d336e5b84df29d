package com.huawei.emui.hiexperience.hwperf;

import android.content.Context;

/**
 * Stand-in for the vendor performance kit's factory. The kit is a system service of one vendor's
 * devices, not present here, so there is no factory: getInstance answers null.
 */
public class HwPerfFactory {
    public static HwPerfFactory getInstance(Context context) {
        return null;
    }

    /** Feature 1 speed loader, 2 image effect, 3 thumbnail manager, 4 thread-pool size. */
    public Object createFeature(int feature) {
        return null;
    }
}
