package com.alipay.mobile.nebula.appcenter.model;

/** Stand-in for the H5 container's legacy app info row. */
public class AppInfo {
    public String app_id;
    public String version;
    public String package_url;
    public String extend_info_jo;
    public String name;
    public String app_dsec;
    public String icon_url;
    public String fallback_base_url;
    public String new_fallback_base_url;
    public String vhost;
    public String main_url;
    public long size;
    public long new_size;
    public String new_package_url;
    public String release_type;
    public int subType;
    public String reqmode;
    public String scene;
    public int app_type;
    public int app_channel;
    public int auto_install;
    public java.util.Map<String, String> extend_info;
    public String nbl_id;
}
