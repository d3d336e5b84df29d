/*
 * Collects load timing for one support-library Fragment. Each lifecycle callback forwards a
 * timestamp to the fragment lifecycle dispatcher. The first usable resume also starts draw
 * measurement on the activity's decor view. Draw progress arrives in pageLoadPercent: above 0.8 it
 * reports visible, stops the calculators and starts the run() countdown, which reports usable on
 * its third call. Measurement also stops after a 20-second timeout or on the simple calculator's
 * usable callback, and the stop sends a local broadcast naming the fragment. The dispatchers and
 * the fragment field are set only in onFragmentCreated, so that callback must arrive before the
 * others.
 */
package com.taobao.monitor.impl.data.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.impl.common.APMContext;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.data.IExecutor;
import com.taobao.monitor.impl.data.PageLoadCalculate;
import com.taobao.monitor.impl.data.SimplePageLoadCalculate;
import com.taobao.monitor.impl.logger.DataLoggerUtils;
import com.taobao.monitor.impl.logger.Logger;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.FragmentLifecycleDispatcher;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.UsableVisibleDispatcher;
import com.taobao.monitor.impl.util.TimeUtils;

public class FragmentDataCollector
        implements FragmentLifecycle.IFragmentLoadLifeCycle,
        Runnable,
        PageLoadCalculate.IPageLoadPercent,
        SimplePageLoadCalculate.SimplePageLoadListener {

    private static final String TAG = "FragmentDataCollector";

    private FragmentLifecycleDispatcher lifeCycleDispatcher;
    private UsableVisibleDispatcher usableVisibleDispatcher;

    private Fragment fragment;
    private IExecutor pageLoadCalculate;
    private IExecutor simplePageCalculate;
    /**
     * Makes sure the calculators are created at most once per collector, however many times the
     * fragment resumes.
     */
    private volatile boolean isPageLoadCreated = false;
    /**
     * Last draw rate that was reported; pageLoadPercent compares new rates against it to skip
     * small changes.
     */
    private float oldDrawPercent = 0F;
    /**
     * Counts calls to run(); the usable event is dispatched only once this passes 2.
     */
    private int count = 0;
    /**
     * Milliseconds after the first resume at which the calculators are stopped, even if the draw
     * rate never passed 0.8.
     */
    private static final int DRAW_TIME_OUT = 20000;
    private static final String ACTIVITY_FRAGMENT_VISIBLE_ACTION = "ACTIVITY_FRAGMENT_VISIBLE_ACTION";
    private static final String ACTIVITY_FRAGMENT_PAGE_NAME = "page_name";
    private static final String ACTIVITY_FRAGMENT_VISIBLE_STATUS = "status";
    private static final String ACTIVITY_FRAGMENT_TYPE = "type";

    /**
     * Posted on the global handler when the calculators start, and removed again if release
     * happens first, so the timeout triggers at most one extra release.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            releasePageLoadCalculate();
        }
    };

    /**
     * Looks up both dispatchers by key; an entry that is missing or of another type leaves the
     * field as it was.
     */
    private void initDispatcher() {
        IDispatcher lifeCycleDispatcher = APMContext.getDispatcher("FRAGMENT_LIFECYCLE_DISPATCHER");
        if (lifeCycleDispatcher instanceof FragmentLifecycleDispatcher) {
            this.lifeCycleDispatcher = (FragmentLifecycleDispatcher) lifeCycleDispatcher;
        }

        IDispatcher usableVisibleDispatcher = APMContext.getDispatcher("FRAGMENT_USABLE_VISIBLE_DISPATCHER");
        if (usableVisibleDispatcher instanceof UsableVisibleDispatcher) {
            this.usableVisibleDispatcher = (UsableVisibleDispatcher) usableVisibleDispatcher;
        }
    }

    @Override
    public void onFragmentCreated(final Fragment fragment) {
        initDispatcher();
        this.fragment = fragment;
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.dispatchFragmentCreated(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentStarted(final Fragment fragment) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.dispatchFragmentStarted(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentResumed(final Fragment fragment) {
        // Render start is reported before the lifecycle resume event, each with its own timestamp
        // read.
        if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
            usableVisibleDispatcher.onRenderStart(fragment, TimeUtils.currentTimeMillis());
        }

        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.dispatchFragmentResumed(fragment, TimeUtils.currentTimeMillis());
        }

        // If the activity, window or decor view is null, the method returns before setting the
        // flag, so a later resume tries again.
        if (!isPageLoadCreated) {
            Activity activity = fragment.getActivity();
            // 异常
            if (activity == null) {
                return;
            }
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            if (decorView == null) {
                return;
            }

            pageLoadCalculate = new PageLoadCalculate(decorView);
            ((PageLoadCalculate) pageLoadCalculate).setLifecycle(this);
            pageLoadCalculate.execute();
            // Arms the timeout that stops measurement for pages that never reach the 0.8 draw
            // rate.
            Global.instance().handler().postDelayed(runnable, DRAW_TIME_OUT);

            // Fragments whose class name PageList marks as complex get no simple calculator, so
            // their usable time comes only from the run() countdown.
            if (!PageList.inComplexPage(fragment.getClass().getName())) {
                simplePageCalculate = new SimplePageLoadCalculate(decorView, this);
                simplePageCalculate.execute();
            }

            isPageLoadCreated = true;
        }
    }

    @Override
    public void onFragmentPaused(final Fragment fragment) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.dispatchFragmentPaused(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentStopped(final Fragment fragment) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.dispatchFragmentStopped(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentDestroyed(final Fragment fragment) {
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.dispatchFragmentDestroyed(fragment, TimeUtils.currentTimeMillis());
        }
    }

    /**
     * The unsynchronized check is a fast exit; the stop work runs under the lock. Because
     * pageLoadCalculate is then nulled and never recreated, later calls return at once and the
     * broadcast goes out at most once.
     */
    private void releasePageLoadCalculate() {
        if (pageLoadCalculate == null) {
            return;
        }
        synchronized (this) {
            if (pageLoadCalculate != null || simplePageCalculate != null) {
                // Cancels the pending timeout so it cannot call release again.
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

    /**
     * 发送fragment visible事件
     */
    private void doSendPageFinishedEvent() {
        // sendBroadcastSync delivers to registered receivers on the calling thread before
        // returning; the extras carry the fragment's class name, type "fragment" and status 1.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(Global.instance().context());
        Intent intent = new Intent(ACTIVITY_FRAGMENT_VISIBLE_ACTION);
        intent.putExtra(ACTIVITY_FRAGMENT_PAGE_NAME, fragment.getClass().getName());
        intent.putExtra(ACTIVITY_FRAGMENT_TYPE, "fragment");
        intent.putExtra(ACTIVITY_FRAGMENT_VISIBLE_STATUS, 1);
        localBroadcastManager.sendBroadcastSync(intent);
    }

    @Override
    public void pageLoadPercent(float drawRate) {
        // Example: with 0.30 last reported, a rate of 0.33 is ignored and 0.36 is reported; any
        // rate above 0.8 is reported regardless of the change.
        if (Math.abs(drawRate - oldDrawPercent) > 0.05F
                || drawRate > 0.8F) {
            if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
                usableVisibleDispatcher.onRenderPercent(fragment, drawRate, TimeUtils.currentTimeMillis());
            }
            DataLoggerUtils.log(TAG, "visiblePercent", drawRate, fragment.getClass().getSimpleName());
            // Reports visible, stops measurement, then calls run() directly, which counts as the
            // first of the three calls needed for usable.
            if (drawRate > 0.8F) {
                if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
                    usableVisibleDispatcher.onVisibleChanged(fragment, 2,  TimeUtils.currentTimeMillis());
                }
                Logger.i(TAG, fragment.getClass().getSimpleName()," visible", TimeUtils.currentTimeMillis());
                releasePageLoadCalculate();
                run();
            }
            // Updated only for reported rates, so small steps add up until they differ by more
            // than 0.05 from the last reported value.
            oldDrawPercent = drawRate;
        }
    }

    @Override
    public void run() {
        // The first two calls repost this object to the main looper, so usable is dispatched two
        // main-thread passes after visible; every call from the third on dispatches again.
        if (++count > 2) {
            dispatchUsableChanged(TimeUtils.currentTimeMillis());
            Logger.i(TAG, fragment.getClass().getSimpleName()," usable", TimeUtils.currentTimeMillis());
            DataLoggerUtils.log(TAG, "usable", fragment.getClass().getSimpleName());
        } else {
            Handler usableHandler = new Handler(Looper.getMainLooper());
            usableHandler.removeCallbacks(this);
            usableHandler.post(this);
        }
    }

    /**
     * Also releases the calculators, so whichever usable source comes first stops the measurement.
     */
    private void dispatchUsableChanged(long timeStamp) {
        if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
            usableVisibleDispatcher.onUsableChanged(fragment, 2, timeStamp);
        }
        releasePageLoadCalculate();
    }

    @Override
    public void onLastVisibleTime(long time) {
        // A visible time from the simple calculator is forwarded only while PageLoadCalculate has
        // not yet been released.
        if (pageLoadCalculate != null && !DispatcherManager.isEmpty(usableVisibleDispatcher)) {
            usableVisibleDispatcher.onVisibleChanged(fragment, 2,  time);
        }
    }

    @Override
    public void onLastUsableTime(long time) {
        // Usable time from the simple calculator is dispatched with the timestamp it measured, not
        // the current time.
        dispatchUsableChanged(time);
    }
}
