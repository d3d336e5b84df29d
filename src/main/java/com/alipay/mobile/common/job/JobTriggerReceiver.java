/*
 * Receives the alarm broadcasts armed by JobSchedulerImpl and handles them on the async executor
 * instead of the main thread. A nested bundle flagged dynamic goes to the dynamic trigger.
 * Everything else, including a null intent or a missing bundle, runs a static pass.
 */
package com.alipay.mobile.common.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

public class JobTriggerReceiver extends BroadcastReceiver {
    /**
     * Action set on both the static and the dynamic alarm Intents.
     */
    static final String ACTION = "com.alipay.mobile.common.job.Trigger";

    @Override
    public void onReceive(Context context, final Intent intent) {
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    Bundle bundle = intent.getBundleExtra(JobSchedulerImpl.KEY_EXTRA_PARAMS);
                    if (bundle != null && bundle.getInt(JobSchedulerImpl.KEY_IS_DYNAMIC_JOB, 0) == 1) {
                        JobScheduler.getInstance().tryTriggerDynamicJob(JobTriggerReceiver.class.getName(), bundle);
                        return;
                    }
                }
                JobScheduler.getInstance().tryTriggerStaticJob(JobTriggerReceiver.class.getName());
            }
        }, "CommonJobScheduler-JobTriggerReceiver");
    }
}
