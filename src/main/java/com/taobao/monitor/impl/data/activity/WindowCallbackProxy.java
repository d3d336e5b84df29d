/*
 * Acts as the InvocationHandler behind a dynamic Window.Callback proxy: each call goes on
 * unchanged to the wrapped callback, and dispatchTouchEvent and dispatchKeyEvent first pass their
 * event to the listener.
 */
package com.taobao.monitor.impl.data.activity;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * WindowCallbackProxy
 * Proxy callback of Window
 */
class WindowCallbackProxy implements InvocationHandler {

    public interface DispatchEventListener {
        void dispatchTouchEvent(MotionEvent event);

        void dispatchKeyEvent(KeyEvent event);
    }

    private final Window.Callback real;
    /**
     * May be null, in which case invoke only forwards calls.
     */
    final DispatchEventListener listener;

    WindowCallbackProxy(Window.Callback real, DispatchEventListener listener) {
        this.real = real;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if ("dispatchTouchEvent".equals(name)) {
            // Arguments are checked by count and type before casting, so an unexpected signature
            // passes through without notifying the listener.
            if (listener != null && args != null && args.length >= 1 && args[0] instanceof MotionEvent) {
                listener.dispatchTouchEvent((MotionEvent) args[0]);
            }
        } else if ("dispatchKeyEvent".equals(name)) {
            if (listener != null && args != null && args.length >= 1 && args[0] instanceof KeyEvent) {
                listener.dispatchKeyEvent((KeyEvent) args[0]);
            }
        }
        // The real callback's return value is returned, so whether an event is consumed does not
        // change; any exception it throws arrives wrapped in InvocationTargetException.
        return method.invoke(real, args);
    }
}
