/*
 * Tracks the app's activities and whether any of them is started, fed by an
 * ActivityLifecycleCallbacks object that init registers once on the process-wide singleton.
 * Created activities are appended to a list of weak references. On destroy they are passed to
 * TicketManager and then removed. Queries by index, offset, anchor, class or predicate work on a
 * fresh snapshot of the live entries. A started-minus-stopped counter drives foreground and
 * background notifications to registered listeners; nothing is recorded until init has been
 * called.
 */
package com.milavan.wireless.sdk.router.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milavan.wireless.sdk.router.ticket.TicketManager;
import com.milavan.wireless.sdk.router.util.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @desc            Activity栈与App前后台状态管理
 */
public class AppLifecycleManager {
    private final static String TAG = "AppLifecycleManager_";

    /**
     * Activity List
     */
    private List<WeakReference<Activity>> mActivitys = new LinkedList<>();
    /**
     *  App Application
     */
    private Application mApplication;
    /**
     * 是否初始化
     */
    private volatile boolean mInited = false;
    /**
     * 前台还是后台
     */
    private boolean mForeground = false;
    /**
     * 当前运行的Activity个数
     */
    private volatile int mCount = 0;

    /**
     * 生命周期监控
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Each created activity enters the list here and leaves it in onActivityDestroyed, so the
        // list follows creation order.
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Foreground follows a started-minus-stopped count: starting A goes 0 to 1 and
            // dispatches foreground, starting B gives 2, stopping A gives 1, and stopping B
            // returns to 0 and dispatches background. When the next activity starts before the
            // previous one stops, the count stays above zero and nothing is dispatched.
            if (mCount == 0) {
                mForeground = true;
                dispatchAppStateChanged(mForeground);
            }
            mCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mCount--;
            if (mCount == 0) {
                mForeground = false;
                dispatchAppStateChanged(mForeground);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
        }
    };

    /**
     * APP监控集合
     */
    private Set<AppStateChangedListener> mAppStateChangedListeners = new LinkedHashSet<>();

    /**
     * Registered by init as the first listener; it only logs the live activity stack at each
     * transition.
     */
    private AppStateChangedListener mAppStateChangedListener = new AppStateChangedListener() {
        @Override
        public void onAppInForeground() {
            LogUtil.log(TAG + "onAppInForeground (activities) = " + LogUtil.logActivityStackInfo(getAllActivity()));
        }

        @Override
        public void onAppInBackground() {
            LogUtil.log(TAG + "onAppInBackground (activities) = " + LogUtil.logActivityStackInfo(getAllActivity()));
        }

    };
    private static AppLifecycleManager sInstance;

    // 单例
    private  AppLifecycleManager(){

    }
    public static AppLifecycleManager getInstance() {
        // Checked once without the lock and again inside it, so only the first caller to reach the
        // lock creates the instance.
        if (sInstance == null) {
            synchronized (AppLifecycleManager.class) {
                if (sInstance == null) {
                    sInstance = new AppLifecycleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null application throws. The first non-null call wins, and later calls, even with another
     * application, change nothing.
     */
    public void init(Application application) {
        if (application == null) {
            throw new RuntimeException("AppManager init application must not be null");
        }
        if (!mInited) {
            mInited = true;
            mApplication = application;
            // Relies on mApplication being set just above; callback registrations made before init
            // are ignored because mApplication is still null then.
            registerActivityLifecycleCallback(mActivityLifecycleCallbacks);
            registerAppListener(mAppStateChangedListener);
        }
    }

    /**
     * 添加Activity生命周期监听
     *
     * @param callback
     */
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        if (mApplication != null && callback != null) {
            mApplication.registerActivityLifecycleCallbacks(callback);
        }
    }

    /**
     * 移除对应的生命周期监听
     *
     * @param callback
     */
    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (mApplication != null && callback != null) {
            mApplication.unregisterActivityLifecycleCallbacks(callback);
        }
    }

    /**
     * APP生命周期添加监听
     *
     * @param listener
     */
    public void registerAppListener(AppStateChangedListener listener) {
        if (listener != null) {
            // Set semantics: registering the same listener twice keeps one entry at its first
            // position, and dispatch follows registration order.
            mAppStateChangedListeners.add(listener);
        }
    }

    /**
     * APP生命周期移除监听
     *
     * @param listener
     */
    public void unregisterAppListener(AppStateChangedListener listener) {
        if (listener != null) {
            mAppStateChangedListeners.remove(listener);
        }
    }

    /**
     * 获取当前存在的Activity
     * @return List of Activity
     */
    public List<Activity> getAllActivity() {
        // Builds a new list of live activities in creation order, skipping references whose
        // activity has been collected; callers can modify it without touching the tracked stack.
        List<Activity> list = new ArrayList<>();
        if (mActivitys != null) {
            for (WeakReference<Activity> wr : mActivitys) {
                Activity activity = wr.get();
                if (activity != null) {
                    list.add(activity);
                }
            }
        }
        return list;
    }

    /**
     * 获取目标Activity的堆栈index
     *
     * @param target
     * @return
     */
    public int getActivityIndex(Activity target) {
        // The index is within the live list from getAllActivity, the same list getActivityByIndex
        // uses. The two stay consistent even when collected entries remain in mActivitys.
        if (target != null) {
            List<Activity> activitys = getAllActivity();
            if (activitys != null) {
                return activitys.indexOf(target);
            }
        }
        return -1;
    }

    /**
     * 根据堆栈index获取Activity
     *
     * @param index 小于0或大于等于数量直接返回null
     * @return
     */
    public Activity getActivityByIndex(int index) {
        if (index >= 0) {
            List<Activity> activitys = getAllActivity();
            if (activitys != null && index < activitys.size()) {
                return activitys.get(index);
            }
        }
        return null;
    }

    /**
     * 获取Activity个数
     *
     * @return
     */
    public int getActivityCount() {
        List<Activity> activitys = getAllActivity();
        if (activitys != null) {
            return activitys.size();
        }
        return 0;
    }

    /**
     * 获取栈中相对锚点偏移指定位置的Activity
     *
     * @param anchor 锚点Activity
     * @param offset 目标Activity相对锚点的偏移位置
     * @return
     */
    public Activity getActivityByOffset(Activity anchor, int offset) {
        // Example: an anchor at index 2 with offset -1 gives the activity at index 1; an anchor
        // that is not found, or a result outside the list, gives null.
        int index = getActivityIndex(anchor);
        if (index >= 0) {
            return this.getActivityByIndex(index + offset);
        }
        return null;
    }

    /**
     * 获取栈中锚点上部所有activity
     *
     * @param anchor 锚点Activity
     * @param includeAnchor true:包含anchor ,false:anchor之后
     * @return
     */
    public List<Activity> getTopActivitys(Activity anchor, boolean includeAnchor) {
        // With stack A, B, C, D and anchor B this gives C, D, or B, C, D when includeAnchor is
        // true. The anchor is matched by identity, and an absent anchor gives an empty list.
        List<Activity> list = new ArrayList<>();
        List<Activity> activitys = getAllActivity();
        if (anchor != null && activitys.size() > 0) {
            boolean after = false;
            for (Activity activity : activitys) {
                if (!after) {
                    if (anchor == activity) {
                        after = true;
                        if (includeAnchor) {
                            list.add(anchor);
                        }
                    }
                } else {
                    list.add(activity);
                }
            }
        }
        return list;
    }

    /**
     * 弹出当前Activity,通知框架也要去finish当前Activity
     *
     * @return true:目前有Activity并且利用框架finish,false:目前没有
     */
    public boolean popCurrentActivity() {
        // Takes the top activity that is not finishing and hands it to
        // JumperManager.finishActivity; returns false when there is none.
        Activity activity = this.getCurrentActivityIfExist();
        if (activity != null) {
            JumperManager.finishActivity(activity);
            return true;
        }
        return false;
    }

    /**
     * 获取当前可用的Activity
     * @return 堆栈顶部的Activity
     */
    public Activity getCurrentActivityIfExist() {
        return getCurrentActivityIfExistIgnoreFinishing();
    }

    private Activity getCurrentActivityIfExistIgnoreFinishing() {
        if (mActivitys != null && !mActivitys.isEmpty()) {

            Activity activity = null;
            // Walks from the most recently added entry downward, skipping collected and finishing
            // activities, so an activity already finishing never counts as current.
            for (int i = mActivitys.size() - 1; i >= 0; i--) {
                activity = mActivitys.get(i).get();
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 是否存在目标Activity
     * @param target
     * @return
     */
    public boolean isActivityExist(Activity target) {
        return getWeakActivityIfExist(target) != null;
    }

    /**
     * 判断是否是堆栈中最顶部的Activity
     * @param target
     * @return
     */
    public boolean isCurrentActivity(Activity target) {
        // Compares by identity with the top non-finishing activity, so a target that is finishing
        // is never reported as current.
        if (target != null) {
            Activity activity = getCurrentActivityIfExist();
            if (activity != null) {
                return activity == target;
            }
        }
        return false;
    }

    /**
     * 判断activity是否命中
     *
     * @param targetClazz   目标Activity类
     * @param activity      判定Activity
     * @param subclass      是否支持子类命中,true:支持,false:不支持
     * @return true:命中,false;未命中
     */
    public boolean isActivityHit(Class<? extends Activity> targetClazz, Activity activity, boolean subclass) {
        // Example: with targetClazz a base class and activity an instance of one of its
        // subclasses, subclass true hits and false misses, since the false branch needs the exact
        // runtime class.
        if (targetClazz != null && activity != null) {
            if (subclass) {
                return targetClazz.isAssignableFrom(activity.getClass());
            } else {
                return targetClazz == activity.getClass();
            }
        }
        return false;
    }

    /**
     * 从Activity栈里面找出符合条件的Activity集合
     *
     * @param predicate 过滤Activity集合的条件
     * @param count 最多返回的个数
     * @param reverse true:从栈顶开始查找
     * @return 栈里面满足条件的activity
     */
    @SuppressWarnings("WeakerAccess")
    public List<Activity> findActivitys(Predicate<Activity> predicate, int count, boolean reverse) {
        // The result keeps search order: stack order, or top first when reverse is true.
        List<Activity> result = new LinkedList<>();
        if (predicate != null) {
            List<Activity> allActivity = getAllActivity();
            // A count of zero or less, or an empty stack, gives an empty list without calling the
            // predicate.
            if (allActivity.size() > 0 && count > 0) {
                List<Activity> sortedActivity = new ArrayList<>(allActivity);
                if (reverse) {
                    Collections.reverse(sortedActivity);
                }

                int resultCount = 0;
                Activity activity;
                for (int i = 0; i < sortedActivity.size(); i++) {
                    activity = sortedActivity.get(i);
                    if (predicate.apply(activity)) {
                        resultCount++;
                        // Stops at the first match beyond count: with count 2 and three matches,
                        // the third raises resultCount to 3 and ends the loop, leaving two
                        // results.
                        if (resultCount > count) {
                            break;
                        }

                        result.add(activity);
                    }
                }

            }
        }
        return result;
    }

    /**
     * App是否在前台
     */
    public boolean isAppInForeground() {
        // Written only by the lifecycle callbacks, so it stays false until init has run and an
        // activity has started.
        return mForeground;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Listeners are called in registration order; dispatch walks a copy, so a listener may register
     * or remove listeners during dispatch.
     */
    private void dispatchAppStateChanged(boolean foreground) {
        LogUtil.log(TAG + "dispatchAppStateChanged (foreground) = " + foreground);
        Iterator<AppStateChangedListener> iterator = new ArrayList<>(mAppStateChangedListeners).iterator();
        while (iterator.hasNext()) {
            AppStateChangedListener listener = iterator.next();
            if (listener == null) {
                continue;
            }
            if (foreground) {
                listener.onAppInForeground();
            } else {
                listener.onAppInBackground();
            }
        }
    }

    public void addActivity(Activity activity) {
        // Ignores an activity already held, compared by identity, so a repeated add leaves a
        // single entry.
        if (getWeakActivityIfExist(activity) != null) {
            return;
        }

        Bundle bundle = activity != null && activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        LogUtil.log(TAG + "addActivity (activity,bundle) = " + activity + "," + bundle);
        // Held weakly so the list does not keep activities alive; entries whose activity was
        // collected are skipped by every reader.
        WeakReference<Activity> wr = new WeakReference<>(activity);
        mActivitys.add(wr);
    }

    public void removeActivity(Activity activity) {
        // Only an activity found in the list is released and removed; an unknown or null activity
        // returns at once.
        WeakReference<Activity> wr = getWeakActivityIfExist(activity);
        if (wr == null) {
            return;
        }
        // TicketManager.autoRelease runs with the activity while it is still in the list.
        TicketManager.autoRelease(activity);

        Bundle bundle = activity != null && activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        LogUtil.log(TAG + "removeActivity (activity,bundle) = " + activity + "," + bundle);
        mActivitys.remove(wr);
    }

    private WeakReference<Activity> getWeakActivityIfExist(Activity activity) {
        if (activity != null && !mActivitys.isEmpty()) {
            for (WeakReference<Activity> wr : mActivitys) {
                if (wr != null) {
                    Activity ac = wr.get();
                    if (ac != null && ac == activity) {
                        return wr;
                    }
                }
            }
        }
        return null;
    }

    // 通过反射ActivityThread获取Activity列表
    private List<Activity> getActivitiesByApplication(Application application) {
        // Reads the framework's activity map through private fields, from the application's loaded
        // package to its activity thread. Any failure, such as a missing field, prints the trace
        // and returns null rather than a partial list.
        List<Activity> list = new ArrayList<>();
        try {

            Field loadField = Application.class.getDeclaredField("mLoadedApk");
            loadField.setAccessible(true);
            Object loadedApk = loadField.get(application);

            Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(loadedApk);

            Field activitiesField = activityThread.getClass().getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object activities = activitiesField.get(activityThread);
            if (activities instanceof Map) {
                Set<Map.Entry> set = ((Map) activities).entrySet();
                for (Map.Entry entry : set) {
                    Object activityClientRecord = entry.getValue();
                    Field activityField = activityClientRecord.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    list.add((Activity) activityField.get(activityClientRecord));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Condition that findActivitys applies to each activity to select it.
     */
    public interface Predicate<T> {
        /**
         * apply apply的目的就是根据给的条件去校验是否可以通过
         *
         * @param input 输入的校验类型
         * @return ture: 通过, false：不通过
         */
        boolean apply(T input);
    }

    /**
     * Called by dispatchAppStateChanged when the started count leaves zero or returns to it.
     */
    public interface AppStateChangedListener {
        void onAppInForeground();

        void onAppInBackground();
    }
}
