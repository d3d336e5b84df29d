package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device checks for the scan screen.
 */
public class DeviceUtil {

    /**
     * A handheld terminal without a usable camera: codes come from its scanner keys or are typed,
     * so the scan screen starts in manual input.
     */
    public static boolean isPDA(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
