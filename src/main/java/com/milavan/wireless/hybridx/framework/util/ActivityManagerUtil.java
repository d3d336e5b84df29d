/*
 * Tracks activities as a creation-ordered list of weak references, so other code can ask for the
 * most recently created activity that has not been destroyed. init registers lifecycle callbacks
 * on the Application, and only creation and destruction change the list. Before init the list
 * stays empty and getCurrentActivity returns null. The weak references keep the list from holding
 * activities in memory.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityManagerUtil {

    /**
     * Oldest first; the last element stands for the current activity.
     */
    private List<WeakReference<Activity> > mActivitys = new ArrayList<>();

    private static class InstanceHolder{
        static ActivityManagerUtil INSTANCE = new ActivityManagerUtil();
    }

    private ActivityManagerUtil(){}

    public static ActivityManagerUtil getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads only the last entry, so it returns null if that activity has been collected, even when
     * earlier entries are still alive.
     */
    public Activity getCurrentActivity(){
        Activity activity = null;

        try{
            if(mActivitys.size() > 0){
                WeakReference<Activity> ref = mActivitys.get(mActivitys.size() - 1);

                if(ref != null){
                    activity = ref.get();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        LogUtil.log("ActivityManagerUtil", "getCurrentActivity (activity) = " + activity);

        return activity;
    }

    private void _onActivityCreated(Activity activity, Bundle savedInstanceState){
        if(activity == null) return;

        LogUtil.log("ActivityManagerUtil", "_onActivityCreated (activity) = " + activity);

        // Appended at the end, which makes this activity the current one.
        mActivitys.add(new WeakReference<Activity>(activity));
    }

    private void _onActivityDestroyed(Activity activity){
        if(activity == null){
            return;
        }

        // Scans backwards from the newest entry and stops after removing the first match.
        for(int index = mActivitys.size() - 1; index >= 0; index--){
            WeakReference<Activity> _activity = mActivitys.get(index);

            if(_activity != null && activity == _activity.get()){
                LogUtil.log("ActivityManagerUtil", "_onActivityDestroyed (activity) = " + activity);
                mActivitys.remove(_activity);
                break;
            }
        }
    }

    /**
     * Each call registers another set of callbacks, so calling it twice records every activity
     * twice.
     */
    public void init(Application application){
        LogUtil.log("ActivityManagerUtil", "init");

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                _onActivityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                _onActivityDestroyed(activity);
            }
        });
    }
}
