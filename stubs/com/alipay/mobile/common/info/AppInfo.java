package com.alipay.mobile.common.info;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Stand-in for the mPaaS common library's client info: product id and version of this app. */
public class AppInfo {
    private static AppInfo instance;
    private String productId;
    private String productVersion;

    private AppInfo(Context context) {
        productId = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            productVersion = info.versionName;
        } catch (Throwable ignore) {
            productVersion = null;
        }
    }

    public static synchronized AppInfo createInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo(context);
        }
        return instance;
    }

    public static AppInfo getInstance() {
        return instance;
    }

    public String getProductID() {
        return productId;
    }

    public void setProductID(String productId) {
        this.productId = productId;
    }

    public String getProductVersion() {
        return productVersion;
    }
}
