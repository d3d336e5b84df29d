/* Stand-in for the Weex 2 (MUS) render engine: passes touches to a view the page asked to own them, and forwards the
 * consumption state to the listener set on it. */
package com.taobao.android.weex_framework.ui;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class GestureConsumptionTouchListener implements View.OnTouchListener, GestureStateListener {
    private GestureStateListener gestureStateListener;
    private WeakReference<View> consumptionView;

    public void setGestureStateListener(GestureStateListener listener) {
        this.gestureStateListener = listener;
    }

    public void setGestureConsumptionView(WeakReference<View> view) {
        this.consumptionView = view;
    }

    @Override
    public void onGestureConsumed(boolean consumed) {
        if (gestureStateListener != null) {
            gestureStateListener.onGestureConsumed(consumed);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View target = consumptionView == null ? null : consumptionView.get();
        return target != null && target.dispatchTouchEvent(event);
    }
}
