package com.alipay.android.phone.fulllinktracker.biz;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalStateHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * Feeds activity lifecycles to the driver: a created activity starts a new page; resuming an
 * earlier activity after the one in front finished is a back navigation from that page to it; the first started activity
 * brings the app to the foreground and the last stopped one sends it to the background. The first
 * activity also names the launch source.
 */
public final class FLActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "FLink.ActivityCb";

    private final IFLLog mLog;
    private final IFLDriverApi mDriver;
    private final FLInternalStateHolder mStateHolder;
    private final Set<String> mLivePages = new HashSet<String>();
    private final Set<String> mNewPages = new HashSet<String>();
    private String mCurrentPageId;
    private int mStarted;

    public FLActivityLifecycleCallbacks(IFLLog log, IFLDriverApi driver, FLInternalStateHolder stateHolder) {
        mLog = log;
        mDriver = driver;
        mStateHolder = stateHolder;
    }

    public final synchronized String getCurrentPageId() {
        return mCurrentPageId;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mStateHolder.setLaunchSourceJustOnce(activity.getClass().getName());
        String pageId = mDriver.getClusterIdByObject(activity);
        synchronized (this) {
            mLivePages.add(pageId);
            mNewPages.add(pageId);
        }
        mDriver.startNewPage(pageId);
        mLog.d(TAG, "onActivityCreated, pageId: " + pageId);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        boolean toForeground;
        synchronized (this) {
            toForeground = mStarted++ == 0;
        }
        if (toForeground) {
            mDriver.goToForeground();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        String pageId = mDriver.getClusterIdByObject(activity);
        String leaving;
        boolean back;
        synchronized (this) {
            leaving = mCurrentPageId;
            mCurrentPageId = pageId;
            boolean fresh = mNewPages.remove(pageId);
            back = !fresh && leaving != null && !leaving.equals(pageId) && !mLivePages.contains(leaving);
        }
        AlipayFLPageProvider.setCurrentPage(activity);
        if (back) {
            mDriver.startPageBack(leaving, pageId);
            mLog.d(TAG, "onActivityResumed, back from " + leaving + " to " + pageId);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity.isFinishing()) {
            String pageId = mDriver.getClusterIdByObject(activity);
            synchronized (this) {
                mLivePages.remove(pageId);
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        boolean toBackground;
        synchronized (this) {
            toBackground = mStarted > 0 && --mStarted == 0;
        }
        if (toBackground) {
            mDriver.goToBackground();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        String pageId = mDriver.getClusterIdByObject(activity);
        synchronized (this) {
            mLivePages.remove(pageId);
            mNewPages.remove(pageId);
        }
    }
}
