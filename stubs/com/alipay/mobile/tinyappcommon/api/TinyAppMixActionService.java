package com.alipay.mobile.tinyappcommon.api;

/** Stand-in for the host's mini-app actions service; the host sets it. Only the members its callers use. */
public interface TinyAppMixActionService {
    /** Whether the menu header of the app leads to its about page. */
    boolean isShowTinyAppAboutMsgInMenu(String appId);

    /** Fetches and stores the app's list of limited actions. */
    void startAppLimitControl(String appId, com.alipay.mobile.nebula.appcenter.model.AppInfo appInfo);

    /** Ids of the apps that must load their whole package rather than sub-packages. */
    java.util.Set<String> getUseWholePkgList();
}
