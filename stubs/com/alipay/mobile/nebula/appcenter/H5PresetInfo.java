package com.alipay.mobile.nebula.appcenter;

/** Stand-in for the H5 container's preset package entry (app version and its bundled file). */
public class H5PresetInfo {
    public String appId;
    public String version;
    public String downloadUrl;
    public boolean urgentPreset;
}
