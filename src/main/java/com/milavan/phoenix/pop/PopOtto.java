package com.milavan.phoenix.pop;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the page that came to the front last, as told by the resume callback that
 * Configuration.initPopIfNeed registers.
 */
public class PopOtto {
    private static WeakReference<Activity> top;

    public static void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    public static Activity getTop() {
        return top == null ? null : top.get();
    }
}
