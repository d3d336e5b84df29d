/*
 * Lets a caller ask whether the view's activity is running, and get that activity.
 */
package com.milavan.cs.mvp;

import android.app.Activity;

/**
 * 视图层接口.
 */
public interface ViewLayer {
    boolean isActivityRunning();
    Activity getActivity();
}
