/*
 * On each timer tick, writes the string "y" under the key "flush_pending_work" into the app's
 * default shared preferences.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class PerfSpProcessPendingWorkJob extends APMTimerJob {
    private Context context;
    public PerfSpProcessPendingWorkJob() {
        context = LoggerFactory.getLogContext().getApplicationContext();
    }

    @Override
    protected void doJob() {
        // apply() commits to memory at once and writes to disk in the background, so doJob does
        // not block the timer thread.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("flush_pending_work", "y").apply();
    }
}
