/*
 * Application lifecycle callbacks that time a cold start across configured splash, login, guide
 * and home activities. Each callback maps the activity's class name to a launch point through
 * bootPathArray, and non-home events are appended as "point-method-millis" strings to a capped
 * list. When the home activity is created, that list is sent with the launch hits through
 * AppStartTool, reported and cleared. Weak references to started activities and a foreground
 * counter let onStop report whether the stack emptied or the app went to the background.
 */
package com.milavan.wireless.divine.sdk.coldstart;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.wireless.divine.sdk.life.LifecycleManager;
import com.milavan.wireless.divine.sdk.tool.AppLaunchPoint;
import com.milavan.wireless.divine.sdk.tool.AppStartTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColdStartActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Rows by index: 0 splash, 1 login, 2 guide, 3 home; each row lists full class names, and rows
     * past index 3 map to nothing.
     */
    private final String[][] bootPathArray;

    public ColdStartActivityLifecycleCallbacks(String[][] bootPathArray) {
        this.bootPathArray = bootPathArray;
    }

    /**
     * Held weakly so tracking does not keep a destroyed Activity alive; entries leave on destroy
     * or on a finishing stop.
     */
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();
    /**
     * Incremented on every start, decremented on stop only for tracked activities, and never below
     * zero.
     */
    private int foregroundCount;
    private List<String> lifecycleRecord = new ArrayList<>();
    /**
     * Once 28 entries are stored, further events are dropped until the home page clears the list.
     */
    private static final int MAX_LIFECYCLE_RECORD_NUM = 28;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        _onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        _onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Appearance is reported for every resumed activity by simple class name, before any
        // launch-point filtering.
        LifecycleManager.appear(activity.getClass().getSimpleName(), null);
        AppLaunchPoint launchPoint = getAppLaunchPoint(activity);
        // Home page resumes, starts, pauses and stops are not recorded; only its onCreate enters
        // the list.
        if (launchPoint == null || launchPoint == AppLaunchPoint.HOME_PAGE) {
            return;
        }
        lifeCycleHit(launchPoint, "onResume", System.currentTimeMillis());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LifecycleManager.disappear(activity.getClass().getSimpleName(), null, null);

        AppLaunchPoint launchPoint = getAppLaunchPoint(activity);
        if (launchPoint == null || launchPoint == AppLaunchPoint.HOME_PAGE) {
            return;
        }
        lifeCycleHit(launchPoint, "onPause", System.currentTimeMillis());

    }

    @Override
    public void onActivityStopped(Activity activity) {
        _onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        _onActivityDestroyed(activity);
    }

    private void _onActivityCreated(Activity activity) {
        if (activity == null) {
            return;
        }

        ComponentName componentName = activity.getComponentName();
        if (componentName == null) {
            return;
        }
        String className = componentName.getClassName();
        if (TextUtils.isEmpty(className)) {
            return;
        }


        long startTime = System.currentTimeMillis();

        AppLaunchPoint launchPoint = getAppLaunchPoint(activity);
        if (launchPoint == null) {
            return;
        }

        // The home onCreate is recorded before the list is serialized, so it closes the lifecycle
        // string unless the cap was already reached.
        lifeCycleHit(launchPoint, "onCreate", startTime);
        AppStartTool.customHit(launchPoint.value, String.valueOf(startTime));
        if (launchPoint == AppLaunchPoint.HOME_PAGE) {
            AppStartTool.customHit("lifecycle", lifecycleToStr());
            AppStartTool.report();
            // Clearing starts a fresh record, so a later home creation reports only events since
            // the previous one.
            lifecycleRecord.clear();
        }
    }

    private String lifecycleToStr() {
        if (lifecycleRecord == null || lifecycleRecord.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < lifecycleRecord.size(); i++) {
            stringBuilder.append(lifecycleRecord.get(i));
            stringBuilder.append(",");
        }
        // Drops the trailing comma, so entries a and b become "a,b".
        String s = stringBuilder.substring(0, stringBuilder.length() - 1);
        return s;
    }

    private void _onActivityStarted(Activity activity) {
        if (activity == null) {
            return;
        }
        foregroundCount = foregroundCount + 1;


        // Restarting an already tracked activity adds no duplicate reference, but the foreground
        // count still rises.
        if (!isActivityInStack(activity)) {
            mActivities.add(new WeakReference<>(activity));
        }
        AppLaunchPoint launchPoint = getAppLaunchPoint(activity);
        if (launchPoint == null || launchPoint == AppLaunchPoint.HOME_PAGE) {
            return;
        }
        lifeCycleHit(launchPoint, "onStart", System.currentTimeMillis());

    }

    private void _onActivityStopped(Activity activity) {
        if (activity == null) {
            return;
        }
        if (isActivityInStack(activity)) {
            if (foregroundCount > 0) {
                foregroundCount = foregroundCount - 1;
            }
        }
        // A finishing activity is untracked here so the all-destroyed check below already sees it
        // gone; the later onActivityDestroyed then finds nothing to remove.
        if (activity.isFinishing()) {
            _onActivityDestroyed(activity);
        }
        AppLaunchPoint launchPoint = getAppLaunchPoint(activity);
        if (launchPoint == null || launchPoint == AppLaunchPoint.HOME_PAGE) {
            return;
        }

        long time = System.currentTimeMillis();
        lifeCycleHit(launchPoint, "onStop", time);

        // All-destroyed wins over background: a finishing login page that was the only tracked
        // activity reports allActivityDestroy, while a non-finishing one that drops
        // foregroundCount to 0 reports enterBackground.
        if (isAllActivityDestroy()) {
            AppStartTool.customHit("allActivityDestroy", launchPoint.value + "-" + time);
        } else if (isBackground(activity)) {
            AppStartTool.customHit("enterBackground", launchPoint.value + "-" + time);
        }
    }

    private void lifeCycleHit(AppLaunchPoint point, String methodName, long time) {
        if (point == null || TextUtils.isEmpty(methodName) || time <= 0) {
            return;
        }

        if (lifecycleRecord.size() >= MAX_LIFECYCLE_RECORD_NUM) {
            return;
        }
        lifecycleRecord.add(point.value + "-" + methodName + "-" + time);
    }

    private void _onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }

        // Searches newest first and removes only the first reference to this exact instance.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> reference = mActivities.get(i);
            if (reference != null) {
                if (activity == reference.get()) {
                    mActivities.remove(reference);
                    break;
                }
            }
        }
    }

    /**
     * 获取当前的启动页
     */
    private AppLaunchPoint getAppLaunchPoint(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (activity.getComponentName() == null) {
            return null;
        }
        String className = activity.getComponentName().getClassName();
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        // Rows are checked in order and the first containing the class wins, so a class listed
        // under both splash and home resolves to splash; a match past index 3 returns null without
        // checking further rows.
        for (int i = 0; i < bootPathArray.length; i++) {
            String[] strings = bootPathArray[i];
            if (strings == null || strings.length == 0) {
                continue;
            }
            if (!Arrays.asList(strings).contains(className)) {
                continue;
            }
            AppLaunchPoint launchPoint = null;
            if (i == 0) {
                launchPoint = AppLaunchPoint.SPLASH_PAGE;
            } else if (i == 1) {
                launchPoint = AppLaunchPoint.LOGIN_PAGE;
            } else if (i == 2) {
                launchPoint = AppLaunchPoint.GUIDE_PAGE;
            } else if (i == 3) {
                launchPoint = AppLaunchPoint.HOME_PAGE;
            }
            return launchPoint;
        }

        return null;

    }

    private boolean isBackground(Activity activity) {
        // Ignores its argument and depends only on the shared counter.
        return foregroundCount <= 0;
    }

    private boolean isAllActivityDestroy() {
        return mActivities.size() <= 0;
    }

    private boolean isActivityInStack(Activity activity) {
        if (activity == null) {
            return false;
        }

        for (int i = mActivities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> reference = mActivities.get(i);
            if (reference != null) {
                if (activity == reference.get()) {
                    return true;
                }
            }
        }

        return false;

    }


}
