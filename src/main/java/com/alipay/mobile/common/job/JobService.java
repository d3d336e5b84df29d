/*
 * Platform job service for both job kinds. The work runs on the async executor; extras flagged
 * dynamic go to the dynamic trigger, and everything else runs a static pass. Returning true tells
 * the system the work continues after onStartJob returns.
 */
package com.alipay.mobile.common.job;

import android.app.job.JobParameters;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

public class JobService extends android.app.job.JobService {
    static final int JOB_ID = 123934781;

    @Override
    public boolean onStartJob(final JobParameters params) {
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PersistableBundle extras = params.getExtras();
                    if (extras.getInt(JobSchedulerImpl.KEY_IS_DYNAMIC_JOB) == 1) {
                        JobScheduler.getInstance().tryTriggerDynamicJob(JobTriggerReceiver.class.getName(), new Bundle(extras));
                    } else {
                        JobScheduler.getInstance().tryTriggerStaticJob(JobService.class.getName());
                    }
                } finally {
                    // In finally, so the job is reported done even if the trigger throws; false
                    // asks for no retry.
                    JobService.this.jobFinished(params, false);
                }
            }
        }, "CommonJobScheduler-JobTriggerReceiver");
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Asks the system not to reschedule the job when it is stopped early.
        return false;
    }
}
