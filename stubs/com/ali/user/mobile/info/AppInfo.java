package com.ali.user.mobile.info;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ut.device.UTDevice;

/** Stand-in for the sign-in SDK's device info: the analytics device id. */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getUtdid() {
        return DataProviderFactory.getApplicationContext() == null ? null
                : UTDevice.getUtdid(DataProviderFactory.getApplicationContext());
    }
}
