/* Stand-in for the page-performance monitor (APM) framework: the page lifecycle a collector follows for one activity. */
package com.taobao.monitor.impl.data.activity;

import android.app.Activity;
import android.os.Bundle;

public class ActivityLifecycle {
    public interface IPageLoadLifeCycle {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);
        void onActivityStarted(Activity activity);
        void onActivityResumed(Activity activity);
        void onActivityPaused(Activity activity);
        void onActivityStopped(Activity activity);
        void onActivityDestroyed(Activity activity);
    }
}
