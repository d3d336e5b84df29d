/*
 * Plain mutable holder describing the host app: environment, debug flag, identity and key,
 * channel, app version and package name, and SDK version. AppEnv groups the string constants for
 * appEnv.
 */
package com.milavan.wireless.hybridx.ecology.api.base.bean;

/**
 * 应用信息
 */
public class AppInfo {

    public @interface AppEnv {
        String PRE = "pre";
        String DAILY = "daily";
        String ONLINE = "online";
    }

    public String appEnv;
    public boolean appDebug;
    public String appId;
    public String appKey;
    public String appName;
    public String appChannel;
    public String appVersionCode;
    public String appVersionName;
    public String appPackageName;
    public int sdkVersionCode;
    public String sdkVersionName;

}
