package com.alipay.android.phone.mobilesdk.apm.resource.analyer.model;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the leak analyser's record of a destroyed activity: its key, a weak reference to it,
 * its name, how many activities had been created then, and how often it was found still alive.
 */
public class DestroyedActivityInfo {
    public final String mKey;
    public final WeakReference<Activity> mActivityRef;
    public final String mActivityName;
    public final long mLastCreatedActivityCount;
    public int mDetectedCount;

    public DestroyedActivityInfo(String key, Activity activity, String activityName, long lastCreatedActivityCount) {
        mKey = key;
        mActivityRef = new WeakReference<Activity>(activity);
        mActivityName = activityName;
        mLastCreatedActivityCount = lastCreatedActivityCount;
    }
}
