package com.alipay.mobile.quinox.startup;

/**
 * Stands in for the app framework's start-up parameters (the host's launcher fills them): whether
 * this start is cold or the first one, when the process started, and what launched it. Without
 * that host the values stay unset (false, 0, null) until the code sets the launch source.
 */
public class StartupParam {
    private static final StartupParam sInstance = new StartupParam();

    private boolean mCold;
    private boolean mFirst;
    private long mTimeStamp;
    private long mLauncherActivityPreInitTime;
    private String mLaunchSourceClass;
    private String mLaunchSourceUri;

    public static StartupParam getInstance() {
        return sInstance;
    }

    public boolean isCold() {
        return mCold;
    }

    public boolean isFirst() {
        return mFirst;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public long getLauncherActivityPreInitTime() {
        return mLauncherActivityPreInitTime;
    }

    public String getLaunchSourceClass() {
        return mLaunchSourceClass;
    }

    public void setLaunchSourceClass(String launchSourceClass) {
        mLaunchSourceClass = launchSourceClass;
    }

    public String getLaunchSourceUri() {
        return mLaunchSourceUri;
    }

    public void setLaunchSourceUri(String launchSourceUri) {
        mLaunchSourceUri = launchSourceUri;
    }
}
