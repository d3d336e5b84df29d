package com.taobao.monitor.impl.data.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.trace.ActivityEventDispatcher;
import com.taobao.monitor.impl.trace.ActivityLifeCycleDispatcher;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.UsableVisibleDispatcher;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A page's lifecycle, its first touch and its usable point reach the monitor's dispatchers and the page-finished broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityDataCollectorTest {

    private final List<String> seen = new CopyOnWriteArrayList<>();
    private Object lifeCycle;
    private Object events;
    private Object usable;

    @SuppressWarnings("unchecked")
    private <T> T record(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return "equals".equals(method.getName()) ? proxy == args[0] : "hashCode".equals(method.getName())
                        ? System.identityHashCode(proxy) : "listener";
            }
            seen.add(method.getName());
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    @After
    public void tearDown() {
        Global.instance().setContext(null);
        ((ActivityLifeCycleDispatcher) DispatcherManager.getDispatcher("ACTIVITY_LIFECYCLE_DISPATCHER"))
                .removeListener((ActivityLifeCycleDispatcher.IActivityLifeCycle) lifeCycle);
        ((ActivityEventDispatcher) DispatcherManager.getDispatcher("ACTIVITY_EVENT_DISPATCHER"))
                .removeListener((ActivityEventDispatcher.IEventListener) events);
        ((UsableVisibleDispatcher) DispatcherManager.getDispatcher("ACTIVITY_USABLE_VISIBLE_DISPATCHER"))
                .removeListener((UsableVisibleDispatcher.IUsableVisibleListener) usable);
    }

    @Test
    public void lifecycleTouchAndUsablePointAreDispatched() {
        lifeCycle = record(ActivityLifeCycleDispatcher.IActivityLifeCycle.class);
        events = record(ActivityEventDispatcher.IEventListener.class);
        usable = record(UsableVisibleDispatcher.IUsableVisibleListener.class);
        ((ActivityLifeCycleDispatcher) DispatcherManager.getDispatcher("ACTIVITY_LIFECYCLE_DISPATCHER"))
                .addListener((ActivityLifeCycleDispatcher.IActivityLifeCycle) lifeCycle);
        ((ActivityEventDispatcher) DispatcherManager.getDispatcher("ACTIVITY_EVENT_DISPATCHER"))
                .addListener((ActivityEventDispatcher.IEventListener) events);
        ((UsableVisibleDispatcher) DispatcherManager.getDispatcher("ACTIVITY_USABLE_VISIBLE_DISPATCHER"))
                .addListener((UsableVisibleDispatcher.IUsableVisibleListener) usable);

        // as the monitor framework sets it up
        Global.instance().setContext(RuntimeEnvironment.getApplication());
        final List<String> finished = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.add(intent.getStringExtra("page_name") + " " + intent.getIntExtra("status", 0));
            }
        }, new IntentFilter("ACTIVITY_FRAGMENT_VISIBLE_ACTION"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityDataCollector collector = new ActivityDataCollector();
        collector.onActivityCreated(page, new Bundle());
        collector.onActivityStarted(page);
        collector.onActivityResumed(page);
        assertEquals(java.util.Arrays.asList("onActivityCreated", "onActivityStarted", "onRenderStart", "onActivityResumed"), seen);

        seen.clear();
        long now = SystemClock.uptimeMillis();
        page.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        page.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("onTouch", "onUsableChanged", "onKey")));
        assertEquals(Activity.class.getName() + " 1", finished.get(0));
        collector.onActivityStopped(page);
        assertTrue(seen.contains("onActivityStopped"));
    }
}
