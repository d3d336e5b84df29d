package com.alipay.mobile.framework.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** An app made of activities: it keeps the activities that joined it until they leave. */
public abstract class ActivityApplication extends MicroApplication {
    private final List<Activity> activities = new ArrayList<>();

    /** The params the app was started with. */
    public android.os.Bundle getParams() {
        return getSceneParams();
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized int getActiveActivityCount() {
        return activities.size();
    }
}
