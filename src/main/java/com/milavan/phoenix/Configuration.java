/*
 * Holds the router's setup: target map, interceptor lists, observer lists, debug flag and optional
 * activity auto-scan. Builder-style add and set methods return this for chaining. Package-private
 * getters hand out the live lists and map. apply builds the target map: scanned activities first,
 * then explicit targets overwriting them, stored in targetBinder. initPopIfNeed registers a resume
 * callback once per Configuration.
 */
package com.milavan.phoenix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.phoenix.pop.ActivityOnResumeCallback;
import com.milavan.phoenix.pop.PopOtto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Configuration {
    // Scanned activities become targets addressed by this prefix followed by the fully qualified
    // class name.
    public static final String PRE_ACTIVITY = "activity_autoscan://";
    // The constructor sets this to true, so auto-scan is on unless setAutoScan turns it off.
    private boolean autoScan = false;
    private boolean debug = true;
    private boolean popInitialized = false;
    // Set only by setAutoScan. While null, apply skips scanning even when autoScan is true.
    private Context context = null;


    /*底层默认实现*/
    @NonNull
    private TargetBinder targetBinder = new TargetBinder(Collections.<String, Target>emptyMap());
    @NonNull
    private final List<TargetNotFoundObserver> targetNotFoundObservers = new ArrayList<>(3);
    @NonNull
    private final List<HttpTargetFoundObserver> httpObservers = new ArrayList<>(3);
    @NonNull
    private final List<Interceptor> requestInterceptors = new ArrayList<>(3);
    @NonNull
    private final List<Interceptor> targetInterceptors = new ArrayList<>(3);

    Configuration() {
        autoScan = true;
    }

    public boolean isAutoScan() {
        return autoScan;
    }

    public void setAutoScan(final Context context, final boolean autoScan) {
        // Keeps the application context so a passed-in Activity is not retained by this long-lived
        // object.
        this.context = context.getApplicationContext();
        this.autoScan = autoScan;
    }

    // Explicit targets win over scanned ones because putAll runs after scanning and overwrites
    // equal keys.
    void apply(@NonNull final Map<String, Target> targets) {
        final Map<String, Target> map = new HashMap<>();
        if(autoScan && context!=null){
            scanAllActivities(map);
        }
        //优先级 手动配置>路由
        map.putAll(targets);
        targetBinder.setTargetMap(map);
    }


    /**
     * 注册 Activity 到 Target
     */
    private void scanAllActivities(final Map<String, Target> map) {
        try {
            if(!autoScan ||  context==null) {
                return;
            }
            // GET_ACTIVITIES reads the activities declared in the app's own manifest, and the
            // array is null when none are declared.
            final ActivityInfo[] activityInfos = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
            if(activityInfos == null) {
                return;
            }
            for (ActivityInfo activityInfo : activityInfos) {
                if (TextUtils.isEmpty(activityInfo.name)) {
                    continue;
                }
                final String targetName = clazzName2TargetName(activityInfo.name);
                if (!TextUtils.isEmpty(targetName)) {
                    // Two activities with the same simple name in different packages map to one
                    // key, and the later one in the array wins.
                    map.put(targetName, Targets.target(PRE_ACTIVITY + activityInfo.name));
                }
            }
        } catch (Exception e) {
            Log.e("Configuration", Log.getStackTraceString(e));
        }
    }

    // Takes the last dot segment and removes every "Activity" occurrence, so "com.a.MainActivity"
    // gives "Main" and "com.a.ActivityListActivity" gives "List". A class named just "Activity"
    // gives an empty string, which the caller skips.
    private String clazzName2TargetName(final String clazzName) {
        final String[] clazzNames = clazzName.split("\\.");
        final String className;
        if(clazzNames == null ||clazzNames.length == 0) {
            className = null;
        } else {
            className = clazzNames[clazzNames.length-1];
        }
        if(TextUtils.isEmpty(className)) {
            return null;
        }
        return className.replace("Activity", "");
    }

    /**
     * 添加请求拦截器
     *
     * @param interceptor 负责拦截并转换请求
     */
    @NonNull
    public Configuration addRequestInterceptor(@NonNull final Interceptor interceptor) {
        requestInterceptors.add(interceptor);
        return this;
    }

    @NonNull
    public Configuration addTargetInterceptor(@NonNull final Interceptor interceptor) {
        targetInterceptors.add(interceptor);
        return this;
    }

    /**
     * 添加处理 Http 请求的回调
     */
    @NonNull
    public Configuration addHttpTargetFoundObserver(@NonNull final HttpTargetFoundObserver observer) {
        httpObservers.add(observer);
        return this;
    }

    /**
     * 添加处理 非标准请求的回调
     */
    @NonNull
    public Configuration addTargetNotFoundObserver(@NonNull final TargetNotFoundObserver observer) {
        targetNotFoundObservers.add(observer);
        return this;
    }

    /**
     * 设置 debug 模式
     */
    @NonNull
    public Configuration setDebugMode(boolean debug) {
        this.debug = debug;
        return this;
    }

    boolean isDebugMode() {
        return debug;
    }


    @NonNull
    List<TargetNotFoundObserver> getTargetNotFoundObservers() {
        // Returns the list itself, not a copy, so later add calls are visible to holders of this
        // reference.
        return targetNotFoundObservers;
    }


    @NonNull
    List<HttpTargetFoundObserver> getHttpObservers() {
        return httpObservers;
    }

    @NonNull
    List<Interceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    @NonNull
    List<Interceptor> getTargetInterceptors() {
        return targetInterceptors;
    }

    @NonNull
    Map<String, Target> getTargetMap() {
        return targetBinder.getTargetMap();
    }

    @Nullable
    Target getTarget(final String targetName) {
        return targetBinder.getTarget(targetName);
    }



    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void initPopIfNeed(@NonNull final Activity activity) {
        // The flag makes the lifecycle callback register only once, no matter how many activities
        // pass through here.
        if(!popInitialized) {
            popInitialized = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new ActivityOnResumeCallback() {
                @Override
                public void onActivityResumed(@NonNull final Activity activity) {
                    PopOtto.onActivityResumed(activity);
                }
            });
        }
    }
}
