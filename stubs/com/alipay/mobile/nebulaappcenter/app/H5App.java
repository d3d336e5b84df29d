package com.alipay.mobile.nebulaappcenter.app;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;

/** Stand-in for the app center's legacy app: installed when its unpacked folder exists. */
public class H5App extends com.alipay.mobile.nebula.appcenter.H5BaseApp {

    public boolean isInstalled() {
        if (appInfo == null || appInfo.app_id == null || appInfo.version == null) {
            return false;
        }
        File dir = new File(H5Utils.getContext().getFilesDir(), "nebulaInstallApps/" + appInfo.app_id + "/" + appInfo.version);
        return dir.isDirectory();
    }
}
