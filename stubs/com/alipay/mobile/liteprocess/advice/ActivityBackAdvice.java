package com.alipay.mobile.liteprocess.advice;

import android.app.Activity;

/** Stand-in for the lite-process layer's back handling: moving an app's task to the background. */
public class ActivityBackAdvice {
    public static void moveTaskToBack(Activity activity) {
        if (activity != null) {
            activity.moveTaskToBack(true);
        }
    }
}
