package com.alipay.mobile.nebula.appcenter.model;

/** Stand-in for the H5 container's legacy app info row. */
public class AppInfo {
    public String app_id;
    public String version;
    public String package_url;
    public String extend_info_jo;
}
