package com.alipay.android.phone.inside.commonbiz.ids;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.ut.device.UTDevice;

/** Stand-in for the inside SDK's run-time ids: the device's utdid. */
public class RunningConfig {
    public static String getUtdid() {
        return UTDevice.getUtdid(LauncherApplication.a());
    }
}
