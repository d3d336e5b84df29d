package com.alipay.mobile.nebula.appcenter;

import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;

/** Stand-in for the H5 container's legacy app: one app info and where its package is downloaded. */
public class H5BaseApp {
    protected AppInfo appInfo;

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /** The package file in the default download folder, named after the package URL's last segment. */
    public String getDownloadLocalPath() {
        if (appInfo == null || appInfo.package_url == null) {
            return null;
        }
        String url = appInfo.package_url;
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        return H5DownloadRequest.getDefaultDownloadDir(H5Utils.getContext()) + File.separator + name;
    }
}
