/*
 * Tracks activity lifecycle across the app and publishes LifeCycleMessage values through the
 * inherited setMessage and notifyObserver pair. init registers one set of callbacks on the
 * Application. Creations and destructions of activities outside filter send "open" or "destroy",
 * tagged with the current NavigatorAdapter key. Starts and stops drive a count of visible
 * activities. Counting begins only at the first HomeActivity start, which sends "start". When
 * stops bring the count to zero the app is marked as in background, the next counted start sends
 * "foreground", and destroying HomeActivity disarms counting until it starts again.
 */
package com.milavan.octopussdk.event.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.event.AbsAdapter;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.navigator.NavigatorAdapter;
import com.milavan.octopussdk.uikit.carousel.CarouselActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppLifeCycleAdapter extends AbsAdapter {

    private static final String HOME_ACTIVITY = "HomeActivity";//主页的名字

    /**
     * Set by the first HomeActivity start and cleared when HomeActivity is destroyed; while false,
     * starts of every other activity are ignored.
     */
    private boolean startAble = false;
    /**
     * Armed by the first stop of HomeActivity or CarouselActivity; until then stops never lower
     * activityCount.
     */
    private boolean stopAble = false;
    /**
     * Number of counted started activities, kept at zero or above and reset to 1 by each arming
     * HomeActivity start.
     */
    private int activityCount = 0;
    /**
     * Becomes true when activityCount reaches zero, so the next counted start reports a return to
     * foreground.
     */
    private boolean isRunInBackground = false;
    /**
     * Activities whose creation and destruction send no message; init adds CarouselActivity.
     */
    private ArrayList<String> filter = new ArrayList<String>();
    /**
     * Stops of these activities lower the count only when their start raised it.
     */
    private ArrayList<String> stopFilter = new ArrayList<String>();
    /**
     * One entry for each counted start of an activity in stopFilter, taken by its stop.
     */
    private ArrayList<String> countedStarts = new ArrayList<String>();

    public AppLifeCycleAdapter(Context context) {
        super(context);

    }

    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            String activityName = activity.getClass().getSimpleName();
            if (!TextUtils.isEmpty(activityName)){
                if (filter.contains(activityName)) {
                    return;
                }
                // Open messages go out only when EventManager holds a NavigatorAdapter; otherwise
                // the creation is not reported.
                NavigatorAdapter observable = EventManager.getInstance().getObservable(NavigatorAdapter.class);
                if (observable != null){
                    String key = observable.getNavigatorKey();
                    LifeCycleMessage message = new LifeCycleMessage("open",key,new WeakReference<Activity>(activity));
                    setMessage(message);
                    notifyObserver();
                }

            }

        }

        @Override
        public void onActivityStarted(Activity activity) {
            String activityName = activity.getClass().getSimpleName();
            System.out.println("===============start:" + activityName);
            // The first HomeActivity start sets the count to 1 rather than adding to it, so starts
            // seen before it never count.
            if (!TextUtils.isEmpty(activityName) && activityName.equals(HOME_ACTIVITY) && !startAble){
                LifeCycleMessage message = new LifeCycleMessage("start", "", new WeakReference<Activity>(activity));
                setMessage(message);
                notifyObserver();
                startAble = true;
                activityCount = 1;
                System.out.println("===============start:");
                System.out.println("===============activityCount:" + activityCount);
                System.out.println("===============isRunInBackground:" + isRunInBackground);
            } else {
                if (!startAble){
                    return;
                }
                // Example: the count is 0 after the app went to background; a start raises it to 1
                // and, since isRunInBackground is true, sends "foreground" once.
                activityCount++;
                // Recording the counted start lets the matching stop of this stopFilter activity
                // decrement; a start before arming records nothing, so its stop is dropped.
                if (stopFilter.contains(activityName)){
                    countedStarts.add(activityName);
                }
                System.out.println("===============start:");
                System.out.println("===============activityCount:" + activityCount);
                System.out.println("===============isRunInBackground:" + isRunInBackground);
                // 从后台回到前台时通知
                if (isRunInBackground){
                    LifeCycleMessage message = new LifeCycleMessage("foreground", "", new WeakReference<Activity>(activity));
                    setMessage(message);
                    notifyObserver();
                }
                isRunInBackground = false;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            String activityName = activity.getClass().getSimpleName();
            System.out.println("===============stop:" + activityName);
            // remove takes one recorded start if present; with none, the stop of a stopFilter
            // activity leaves the count alone.
            if (stopFilter.contains(activityName) && !countedStarts.remove(activityName)){
                return;
            }
            // Stops seen before HomeActivity or CarouselActivity first stops are skipped, so the
            // count keeps the starts they would have undone.
            if (!TextUtils.isEmpty(activityName) && (activityName.equals(HOME_ACTIVITY) || activityName.equals(CarouselActivity.class.getSimpleName())) && !stopAble){
                stopAble = true;
            }
            if (!stopAble){
                return;
            }
            activityCount--;
            System.out.println("===============stop:");
            System.out.println("===============activityCount:" + activityCount);
            // Stops that outnumber counted starts would drive the count to -1; it is pulled back
            // to 0, which still marks background.
            if (activityCount <= 0){
                activityCount = 0;
            }
            // 没有可见的页面时视为进入后台
            if (activityCount == 0){
                isRunInBackground = true;
            }
            System.out.println("===============isRunInBackground:" + isRunInBackground);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            String activityName = activity.getClass().getSimpleName();
            System.out.println("===============destroy:" + activityName);
            if (!TextUtils.isEmpty(activityName)){
                // Disarming both flags makes the next HomeActivity start reset the count and send
                // "start" again.
                if (activityName.equals(HOME_ACTIVITY)) {
                    startAble = false;
                    stopAble = false;
                    isRunInBackground = false;
                }
                if (filter.contains(activityName)) {
                    return;
                }
                NavigatorAdapter observable = EventManager.getInstance().getObservable(NavigatorAdapter.class);
                if (observable != null){
                    String key = observable.getNavigatorKey();
                    LifeCycleMessage message = new LifeCycleMessage("destroy", key, new WeakReference<Activity>(activity));
                    setMessage(message);
                    notifyObserver();
                }

            }
        }
    };

    @Override
    public void init() {
        // With a null Application no callbacks are registered, but the filter lists are still
        // filled.
        Application application = Octopus.getInstance().getContext();
        if (application != null){
            application.registerActivityLifecycleCallbacks(callbacks);
        }
        filter.add(CarouselActivity.class.getSimpleName());
        stopFilter.add("UserGuideActivity");
        stopFilter.add("WelcomeActivity");
        stopFilter.add("UserLoginActivity");
    }
}
