package com.alipay.android.phone.inside.log.api;

import android.util.Log;

import com.alipay.android.phone.inside.log.api.behavior.Behavior;

/** Stand-in for the inside SDK's behaviour logger: each record goes to the Android log. */
public class BehaviorLogger {
    public void a(Behavior behavior) {
        Log.i("InsideBehavior", String.valueOf(behavior));
    }
}
