/*
 * Static entry points for the human-activities feature. init registers the report extension with
 * the async task manager under its task type, so that queued upload tasks of that type can be
 * turned into runnable tasks. start, reset and stop pass straight to the service, and the upload
 * listener is attached to the reporter singleton.
 */
package com.milavan.sdk.humanactivities;

import android.app.Application;

import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.humanactivities.extension.HumanActivitiesReportExtension;
import com.milavan.sdk.humanactivities.services.HumanActivitiesService;

public class HumanActivities {

    /**
     * 异步上报组件需要注册下才能使用
     */
    public synchronized static void init(Application context) {
        AsyncTaskManager.getInstance(context).registerTaskExtension(HumanActivitiesReportExtension.TASK_TYPE, new HumanActivitiesReportExtension());
    }

    public synchronized static void start(Application context) {
        HumanActivitiesService.start(context);
    }

    public synchronized static void reset(Application context) {
        HumanActivitiesService.reset(context);
    }

    public synchronized static void stop(Application context) {
        HumanActivitiesService.stop(context);
    }

    /**
     * The reporter holds a single listener, so registering again replaces the previous one, and
     * unregistering clears it.
     */
    public static void registerUploadListener(Application context, HumanActivitiesReporter.UploadListener listener) {
        HumanActivitiesReporter.getInstance(context).registerListener(listener);
    }

    public static void unregisterUploadListener(Application context) {
        HumanActivitiesReporter.getInstance(context).unregisterListener();
    }

}
