/*
 * Fixed set of launch checkpoints, each mapped to the string key that AppStartTool uses to store
 * its timestamp.
 */
package com.milavan.wireless.divine.sdk.tool;

/**
 * APP启动监控点
 *
 */
public enum AppLaunchPoint {

    APP_LAUNCH("appLaunch"), //APP启动的初始化事件

    SPLASH_PAGE("splashPage"), //闪屏渲染时间

    LOGIN_PAGE("loginPage"), //登录页渲染时间

    ADVITISE_PAGE("advitisePage"), //广告页渲染时间

    GUIDE_PAGE("guidePage"), //引导页渲染时间

    HOME_PAGE("homePage"); //首页渲染时间

    /**
     * Key written into the launch timestamp map by AppStartTool.customHit; for example, HOME_PAGE
     * is stored under "homePage".
     */
    public final String value;

    AppLaunchPoint(String value) {
        this.value = value;
    }
}
