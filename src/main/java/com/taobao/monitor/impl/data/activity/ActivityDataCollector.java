/*
 * Receives an activity's lifecycle callbacks, touch and key events, and draw-progress reports, and
 * forwards them with timestamps to dispatchers that are fetched from APMContext on each create. On
 * the first resume it wraps the window callback in a WindowCallbackProxy. It also starts
 * PageLoadCalculate on the decor view, starts SimplePageLoadCalculate for pages not listed by
 * PageList.inComplexPage, and arms a 20-second timeout. Reaching the visible threshold, a touch, a
 * stop, the simple calculator's usable time or the timeout ends measurement through
 * releasePageLoadCalculate, which stops the calculators and broadcasts a page-finished intent. The
 * activity field set in onActivityCreated must be present before any event or percent callback
 * runs.
 */
package com.taobao.monitor.impl.data.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.impl.common.APMContext;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.data.DrawTimeCollector;
import com.taobao.monitor.impl.data.IExecutor;
import com.taobao.monitor.impl.data.PageLoadCalculate;
import com.taobao.monitor.impl.data.SimplePageLoadCalculate;
import com.taobao.monitor.impl.logger.DataLoggerUtils;
import com.taobao.monitor.impl.logger.Logger;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.impl.trace.ActivityEventDispatcher;
import com.taobao.monitor.impl.trace.ActivityLifeCycleDispatcher;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.UsableVisibleDispatcher;
import com.taobao.monitor.impl.util.TimeUtils;

import java.lang.reflect.Proxy;

public class ActivityDataCollector implements ActivityLifecycle.IPageLoadLifeCycle,
        WindowCallbackProxy.DispatchEventListener, Runnable, PageLoadCalculate.IPageLoadPercent, SimplePageLoadCalculate.SimplePageLoadListener {

    private static final String TAG = "ActivityDataCollector";
    // share of the page that must be drawn before it counts as visible
    private static final float PAGE_LOAD_PERCENT = 0.8F;
    /**
     * Milliseconds after the first resume before the timeout runnable releases the calculators, if
     * nothing else has released them by then.
     */
    private static final int DRAW_TIME_OUT = 20000;
    /**
     * Action and extra keys of the local broadcast sent by doSendPageFinishedEvent.
     */
    private static final String ACTIVITY_FRAGMENT_VISIBLE_ACTION = "ACTIVITY_FRAGMENT_VISIBLE_ACTION";
    private static final String ACTIVITY_FRAGMENT_PAGE_NAME = "page_name";
    private static final String ACTIVITY_FRAGMENT_VISIBLE_STATUS = "status";
    private static final String ACTIVITY_FRAGMENT_TYPE = "type";
    /**
     * These stay null if APMContext returns an object of another type; every use is guarded by
     * DispatcherManager.isEmpty.
     */
    private ActivityLifeCycleDispatcher lifeCycleDispatcher = null;
    private ActivityEventDispatcher eventDispatcher = null;
    private UsableVisibleDispatcher usableVisibleDispatcher = null;
    /**
     * Held as Object and cast to DrawTimeCollector only behind SDK 16 checks, since it is created
     * only on those versions.
     */
    private Object drawTimeCollector;
    /**
     * Set on the first resume; pageLoadCalculate is set to null when released, and its non-null
     * value is what lets a release run.
     */
    private IExecutor pageLoadCalculate;
    private IExecutor simplePageCalculate;


    /**
     * Ensures the window proxy, calculators and timeout are set up only once per collector, even
     * across several resumes.
     */
    private volatile boolean isPageLoadCreated = false;
    private Activity activity;
    /**
     * Pass count for run(); with the guard ++count > 2, usable is dispatched on the third call.
     */
    private int count = 0;
    /**
     * Last reported percent, used to drop reports that move by 0.05 or less.
     */
    private float oldDrawPercent = 0;


    public ActivityDataCollector() {
        // Draw listeners need API 16, so below that drawTimeCollector stays null and every use is
        // skipped by the same version check.
        if (Build.VERSION.SDK_INT >= 16) {
            drawTimeCollector = new DrawTimeCollector();
        }
    }

    @Override
    public void run() {
        // Example: the call from pageLoadPercent makes count 1 and posts; the next main-loop pass
        // makes it 2 and posts again; the third makes it 3 and dispatches usable.
        if (++count > 2) {
            dispatchUsableChanged(TimeUtils.currentTimeMillis());
        } else {
            // re-post on the main looper until the third pass
            Handler handler = new Handler(Looper.getMainLooper());
            handler.removeCallbacks(ActivityDataCollector.this);
            handler.post(this);
        }
    }

    /**
     * Looks up the three dispatchers by name; each onActivityCreated fetches them again.
     */
    private void initDispatcher() {
        IDispatcher dispatcher = APMContext.getDispatcher(
                "ACTIVITY_LIFECYCLE_DISPATCHER");
        if (dispatcher instanceof ActivityLifeCycleDispatcher) {
            lifeCycleDispatcher = (ActivityLifeCycleDispatcher) dispatcher;
        }

        dispatcher = APMContext.getDispatcher("ACTIVITY_EVENT_DISPATCHER");
        if (dispatcher instanceof ActivityEventDispatcher) {
            eventDispatcher = (ActivityEventDispatcher) dispatcher;
        }

        dispatcher = APMContext
                .getDispatcher("ACTIVITY_USABLE_VISIBLE_DISPATCHER");
        if (dispatcher instanceof UsableVisibleDispatcher) {
            usableVisibleDispatcher = (UsableVisibleDispatcher) dispatcher;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        initDispatcher();
        // Kept for the event, percent and usable callbacks, which receive no activity argument.
        this.activity = activity;
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityCreated(activity, savedInstanceState,
                    TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityStarted(activity, TimeUtils.currentTimeMillis());
        }
    }


    @Override
    public void onActivityResumed(Activity activity) {
        if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
            usableVisibleDispatcher.onRenderStart(activity, TimeUtils.currentTimeMillis());
        }
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityResumed(activity, TimeUtils.currentTimeMillis());
        }

        if (!isPageLoadCreated) {
            Window window = activity.getWindow();
            if (window != null) {
                Window.Callback callback = window.getCallback();
                if (callback != null) {
                    try {
                        // The dynamic proxy implements Window.Callback, sends every call on to the
                        // original callback, and reports touch and key events to this collector
                        // first; a failure only prints the trace and leaves the original callback
                        // in place.
                        window.setCallback((android.view.Window.Callback) Proxy.newProxyInstance(getClass()
                                .getClassLoader(), new Class[]{android.view.Window.Callback.class},
                                new WindowCallbackProxy(callback, this)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both calculators observe the decor view, which holds the whole window content.
                View view = window.getDecorView();

                pageLoadCalculate = new PageLoadCalculate(view);
                ((PageLoadCalculate) pageLoadCalculate).setLifecycle(this);
                pageLoadCalculate.execute();

                // Pages listed as complex skip the simple calculator and rely on PageLoadCalculate
                // and the timeout.
                if (!PageList.inComplexPage(activity.getClass().getName())) {
                    simplePageCalculate = new SimplePageLoadCalculate(view, this);
                    simplePageCalculate.execute();
                }
                // If no visible report, touch or stop has released the calculators within
                // DRAW_TIME_OUT, runnable does it.
                Global.instance().handler().postDelayed(runnable, DRAW_TIME_OUT);
            }
            // Set even when the window is null, so setup is not retried on a later resume.
            isPageLoadCreated = true;
        }
        // The draw listener is added on every resume and removed on every pause.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.getWindow().getDecorView().getViewTreeObserver()
                    .addOnDrawListener((DrawTimeCollector) drawTimeCollector);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityPaused(activity, TimeUtils.currentTimeMillis());
        }
        if (Build.VERSION.SDK_INT >= 16) {
            activity.getWindow().getDecorView().getViewTreeObserver()
                    .removeOnDrawListener((DrawTimeCollector) drawTimeCollector);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityStopped(activity, TimeUtils.currentTimeMillis());
        }

        // Leaving the screen ends any measurement still running.
        releasePageLoadCalculate();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityDestroyed(activity, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        if (!DispatcherManager.isEmpty(eventDispatcher)) {
            eventDispatcher.onTouch(activity, ev, TimeUtils.currentTimeMillis());
        }
        // Every touch dispatches usable again, but only the first release does any work because
        // pageLoadCalculate is then null.
        dispatchUsableChanged(TimeUtils.currentTimeMillis());
        // Move events go to DrawTimeCollector separately from the usable report.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && Build.VERSION.SDK_INT >= 16) {
            ((DrawTimeCollector) drawTimeCollector).moveAction();
        }
    }

    /**
     * Logs the usable time, reports it with the fixed value 2 and releases the calculators; the
     * caller supplies the time, so onLastUsableTime can pass a measured value.
     */
    private void dispatchUsableChanged(long time) {
        DataLoggerUtils.log(TAG, "usable", activity.getClass().getSimpleName());
        Logger.i(TAG, activity.getLocalClassName(), " usable", time);

        if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
            usableVisibleDispatcher.onUsableChanged(activity, 2,
                    time);
        }
        releasePageLoadCalculate();
    }

    @Override
    public void dispatchKeyEvent(KeyEvent event) {
        if (!DispatcherManager.isEmpty(eventDispatcher)) {
            eventDispatcher.onKey(activity, event, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void pageLoadPercent(float percent) {
        // Example: after a report of 0.30, 0.33 is dropped and 0.36 is reported; 0.85 is reported
        // and also marks the page visible.
        if (Math.abs(percent - oldDrawPercent) > 0.05F || percent > PAGE_LOAD_PERCENT) {
            if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
                usableVisibleDispatcher.onRenderPercent(activity, percent,
                        TimeUtils.currentTimeMillis());
            }
            DataLoggerUtils.log(TAG, "visiblePercent", percent, activity.getClass().getSimpleName());

            if (percent > PAGE_LOAD_PERCENT) {
                if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
                    usableVisibleDispatcher
                            .onVisibleChanged(activity, 2,
                                    TimeUtils.currentTimeMillis());
                }
                Logger.i(TAG, activity.getLocalClassName(), " visible", TimeUtils.currentTimeMillis());
                // Release comes before run(), which starts the two-pass delay before usable is
                // dispatched.
                releasePageLoadCalculate();
                this.run();

            }
            // Updated only when a report was made, so small steps add up until the total change
            // exceeds 0.05.
            oldDrawPercent = percent;
        }
    }

    /**
     * Visible time supplied by SimplePageLoadCalculate; unlike pageLoadPercent, it logs only when
     * a dispatcher is present and does not release the calculators.
     */
    @Override
    public void onLastVisibleTime(long time) {
        if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
            Logger.i(TAG, activity.getLocalClassName(), " visible", time);
            usableVisibleDispatcher
                    .onVisibleChanged(activity, 2, time);
        }
    }

    @Override
    public void onLastUsableTime(long time) {
        dispatchUsableChanged(time);
    }

    /**
     * Several paths reach here, so the check is repeated under the lock; setting pageLoadCalculate
     * to null makes later calls do nothing, so the finished broadcast goes out at most once per
     * setup.
     */
    private void releasePageLoadCalculate() {
        if (pageLoadCalculate != null) {
            synchronized (this) {
                if (pageLoadCalculate != null || simplePageCalculate != null) {
                    // Cancels the pending timeout so that it cannot run the release again.
                    Global.instance().handler().removeCallbacks(runnable);
                    if (pageLoadCalculate != null) {
                        pageLoadCalculate.stop();
                    }
                    if (simplePageCalculate != null) {
                        simplePageCalculate.stop();
                    }
                    doSendPageFinishedEvent();
                    pageLoadCalculate = null;
                }
            }
        }
    }

    /**
     * sendBroadcastSync runs the LocalBroadcastManager receivers before returning; the intent
     * carries the activity class name, type activity and status 1.
     */
    private void doSendPageFinishedEvent() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(Global.instance().context());
        Intent intent = new Intent(ACTIVITY_FRAGMENT_VISIBLE_ACTION);
        intent.putExtra(ACTIVITY_FRAGMENT_PAGE_NAME, activity.getClass().getName());
        intent.putExtra(ACTIVITY_FRAGMENT_TYPE, "activity");
        intent.putExtra(ACTIVITY_FRAGMENT_VISIBLE_STATUS, 1);
        localBroadcastManager.sendBroadcastSync(intent);
    }

    /**
     * Timeout task posted on the global handler by onActivityResumed and removed on release.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            releasePageLoadCalculate();
        }
    };

}
