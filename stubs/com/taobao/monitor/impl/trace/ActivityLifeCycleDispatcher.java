/* Stand-in for the page-performance monitor (APM) framework: passes activity lifecycle steps with their times to listeners. */
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.os.Bundle;

public class ActivityLifeCycleDispatcher extends AbsDispatcher<ActivityLifeCycleDispatcher.IActivityLifeCycle> {
    public interface IActivityLifeCycle {
        void onActivityCreated(Activity activity, Bundle bundle, long time);
        void onActivityStarted(Activity activity, long time);
        void onActivityResumed(Activity activity, long time);
        void onActivityPaused(Activity activity, long time);
        void onActivityStopped(Activity activity, long time);
        void onActivityDestroyed(Activity activity, long time);
    }

    public void onActivityCreated(Activity activity, Bundle bundle, long time) {
        for (IActivityLifeCycle l : listeners) l.onActivityCreated(activity, bundle, time);
    }

    public void onActivityStarted(Activity activity, long time) {
        for (IActivityLifeCycle l : listeners) l.onActivityStarted(activity, time);
    }

    public void onActivityResumed(Activity activity, long time) {
        for (IActivityLifeCycle l : listeners) l.onActivityResumed(activity, time);
    }

    public void onActivityPaused(Activity activity, long time) {
        for (IActivityLifeCycle l : listeners) l.onActivityPaused(activity, time);
    }

    public void onActivityStopped(Activity activity, long time) {
        for (IActivityLifeCycle l : listeners) l.onActivityStopped(activity, time);
    }

    public void onActivityDestroyed(Activity activity, long time) {
        for (IActivityLifeCycle l : listeners) l.onActivityDestroyed(activity, time);
    }
}
