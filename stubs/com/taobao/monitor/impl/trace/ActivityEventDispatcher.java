/* Stand-in for the page-performance monitor (APM) framework: passes an activity's touch and key events to listeners. */
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ActivityEventDispatcher extends AbsDispatcher<ActivityEventDispatcher.IEventListener> {
    public interface IEventListener {
        void onTouch(Activity activity, MotionEvent event, long time);

        void onKey(Activity activity, KeyEvent event, long time);
    }

    public void onTouch(Activity activity, MotionEvent event, long time) {
        for (IEventListener l : listeners) l.onTouch(activity, event, time);
    }

    public void onKey(Activity activity, KeyEvent event, long time) {
        for (IEventListener l : listeners) l.onKey(activity, event, time);
    }
}
