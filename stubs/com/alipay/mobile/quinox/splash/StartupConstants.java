package com.alipay.mobile.quinox.splash;

/** Stand-in for the framework launcher's start-up flags: whether the client is starting and whether its first screen paused. */
public class StartupConstants {
    public static volatile boolean mStartupFlag;
    public static volatile boolean mOnPauseFlag;
}
