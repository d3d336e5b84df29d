/*
 * Observer callbacks for key and touch events. They return nothing, so they cannot consume events.
 */
package com.milavan.wireless.sdk.uikit.shortcut;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface IDispatchEventListener {

    void dispatchKeyEvent(KeyEvent event);

    void dispatchTouchEvent(MotionEvent ev);
}
