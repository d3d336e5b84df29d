/*
 * Tracks the app's live activities and a foreground counter through lifecycle callbacks registered
 * in init. A started activity joins a weak-reference list once, a stop lowers the counter, and a
 * destroyed or finishing activity is removed. isAllActivityDestroy reports an empty list and
 * isBackground a counter at or below zero. isSplashActivity matches a configured class name, or
 * two built-in names when none is set. Nothing is tracked until init has run.
 */
package com.milavan.wireless.divine.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityManagerUtil {
    //==============================================================================================
    private List<WeakReference<Activity>> mActivitys = new ArrayList<>();
    /**
     * Rises on every start and falls on a stop only for a tracked activity while above zero, so it
     * never goes negative.
     */
    private int foregroundCount;
    private String splashActivityClassName;
    //==============================================================================================
    private static class InstanceHolder {
        /**
         * The holder class creates the instance on the first getInstance call, and the JVM runs
         * that class initialisation only once.
         */
        static ActivityManagerUtil INSTANCE = new ActivityManagerUtil();
    }

    //==============================================================================================
    public static ActivityManagerUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }
    //==============================================================================================

    private ActivityManagerUtil() {
    }

    public void init(Application application) {
        // Only start, stop and destroy do work, so activities enter the list when started, not
        // when created.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                _onActivityStart(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                _onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                _onActivityDestroyed(activity);
                isAllActivityDestroy();
            }
        });
    }

    private void _onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        mActivitys.add(new WeakReference<Activity>(activity));
    }

    private void _onActivityStart(Activity activity) {
        if (activity == null) {
            return;
        }
        // Counted on every start, even when the activity is already listed, so a stop followed by
        // a restart nets out to zero.
        foregroundCount++;

        if (!isActivityInStack(activity)) {
            mActivitys.add(new WeakReference<Activity>(activity));
        }

    }

    protected void _onActivityStopped(Activity activity) {
        if (activity == null) {
            return;
        }
        // An activity started before init is not listed, so stopping it does not lower the counter
        // it never raised.
        if (isActivityInStack(activity)) {
            if (foregroundCount > 0) {
                --foregroundCount;
            }
        }
        // Removing a finishing activity at stop lets the list become empty when the last one
        // stops; the later destroy callback then finds nothing and does nothing.
        if(activity.isFinishing()){
            _onActivityDestroyed(activity);
        }
        if (isAllActivityDestroy()){ // 应用已退出

        }else { // 应用其他界面退出到了后台
            if (isSplashActivity(activity)){
                if(isBackground(activity)){
                    // 回到后台
                }else {
                    // 回到前台
                }
            }
        }
    }

    private void _onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }
        // Searches from the newest entry, skips null references and removes only the first
        // identity match.
        for (int i = mActivitys.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = mActivitys.get(i);
            if (ref == null) {
                continue;
            }
            if (activity == ref.get()) {
                mActivitys.remove(ref);
                return;
            }
        }
    }


    //==============================================================================================

    public boolean isAllActivityDestroy() {
        return mActivitys != null && mActivitys.size() <= 0;
    }
    //==============================================================================================

    public boolean isActivityInStack(Activity activity) {
        // Uses identity, not equals, and a collected reference never matches.
        if (activity == null) {
            return false;
        }
        for (int i = mActivitys.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = mActivitys.get(i);
            if (ref == null) {
                continue;
            }
            if (activity == ref.get()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSplashActivity(Activity activity) {
        // The parameter is already typed Activity, so this rejects only null.
        if (!(activity instanceof Activity)) {
            return false;
        }
        String classname = activity.getComponentName().getClassName();
        // A configured name takes precedence, and the built-in names are then not checked at all.
        if (!TextUtils.isEmpty(splashActivityClassName)) {
            return classname.equals(splashActivityClassName);
        }
        // Fallback names used only while no splash class name is set.
        if (classname.equals("com.dwd.rider.activity.common.LoadingActivity")) {
            return true;
        }
        if (classname.equals("com.milavan.cs.home.WelcomeActivity")) {
            return true;
        }
        return false;
    }
    //==============================================================================================

    public boolean isBackground(Activity activity) {
        // The activity argument is ignored; the result comes only from the shared counter.
        return foregroundCount<=0;
    }
    //==============================================================================================

    /**
     * 如果应用的启动页面不是LoadingActivity，请设置此参数的值
     */
    public void setSplashActivityClassName(String splashActivityClassName) {
        // Setting null or an empty string brings back the built-in name checks.
        this.splashActivityClassName = splashActivityClassName;
    }

}
