package com.alipay.android.phone.fulllinktracker.internal.util;

/**
 * Process-wide state of the SDK: the launch source (push, widget, notification, shortcut or
 * scheme) and its uri. Each is taken once, from the first caller that knows it.
 */
public final class FLInternalStateHolder {
    private static final FLInternalStateHolder sInstance = new FLInternalStateHolder();

    private volatile String mLaunchSource;
    private volatile String mLaunchSourceParam;

    public static FLInternalStateHolder getInstance() {
        return sInstance;
    }

    public final synchronized void setLaunchSourceJustOnce(String launchSource) {
        if (mLaunchSource == null) {
            mLaunchSource = launchSource;
        }
    }

    public final synchronized void setLaunchSourceParamJustOnce(String launchSourceParam) {
        if (mLaunchSourceParam == null) {
            mLaunchSourceParam = launchSourceParam;
        }
    }

    public final String getLaunchSource() {
        return mLaunchSource;
    }

    public final String getLaunchSourceParam() {
        return mLaunchSourceParam;
    }
}
