/*
 * Wraps a native QuickJS context that is created from an engine's pointer, and exposes script
 * evaluation, global lookups and exception retrieval. Each call passes mPtr into a QuickJS static
 * method and wraps the returned native pointer as a JSValue or JSObject. Optional timer support
 * polls the context every 50 ms on the engine's Handler. dispose stops that polling, unregisters
 * and destroys the native context, and then drops the engine reference.
 */
package com.taobao.hyengine.hyquickjs.jsi;

import android.os.Handler;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.js.JSException;
import com.taobao.hyengine.hyquickjs.jsi.js.JSObject;
import com.taobao.hyengine.hyquickjs.jsi.js.JSValue;

public class JSContext {
    private String mTitle = null;
    private JSEngine mEngine = null;
    private long mPtr = 0;
    /**
     * The constructor sets this to false and dispose sets it to true; the timer runnable checks it
     * before it touches native state.
     */
    private boolean mDisposed = true;
    private boolean mTimerSupportAdded = false;
    private Runnable mTimerRunner = null;

    public JSContext(JSEngine engine, String title) {
        mTitle = title;
        mEngine = engine;
        mDisposed = false;
        mPtr = QuickJS.createContext(engine.getPtr());
    }

    public void dispose() {
        mDisposed = true;
        // The polling runnable is cancelled before the native context is destroyed, so a queued
        // tick does not run against a freed pointer.
        if (getJSEngine() != null && getJSEngine().getHandler() != null && mTimerRunner != null) {
            getJSEngine().getHandler().removeCallbacks(mTimerRunner);
        }
        // Because mPtr is reset to 0 below, a second dispose skips the native teardown.
        if (mPtr != 0) {
            mEngine.removeContext(this);
            QuickJS.removeContext(mPtr);
            QuickJS.destroyContext(mPtr);
            mPtr = 0;
        }
        // After this getJSEngine returns null, so calling dispose again skips the
        // handler lookup.
        mEngine = null;
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getId() {
        return getPtr();
    }

    public JSValue executeJS(String js, String filename) {
        // A null filename is passed to evaluate as an empty string.
        if (filename == null) {
            filename = "";
        }
        long ptr = QuickJS.evaluate(mPtr, js, filename, 0);
        return JSValue.valueFromPtr(this, ptr);
    }

    public JSEngine getJSEngine() {
        return mEngine;
    }

    public JSObject globalObject() {
        return new JSObject(this, QuickJS.getGlobalObject(mPtr));
    }

    public JSValue getGlobal(String name) {
        JSObject global = globalObject();
        JSValue result = global.get(this, name);
        // Only the temporary global wrapper is released; the looked-up result is its own value.
        global.delete();
        return result;
    }

    public JSException getException() {
        return QuickJS.getException(getPtr());
    }

    public long getPtr() {
        return mPtr;
    }

    public synchronized void addTimerSupport() {
        // The synchronized flag makes sure native timer support is installed and polling is
        // started only once per context.
        if (mTimerSupportAdded) {
            return;
        }
        mTimerSupportAdded = true;
        QuickJS.addTimerSupport(getPtr());
        startTimer();
    }

    private void startTimer() {
        final Handler engineHandler = getJSEngine().getHandler();
        // If the engine has no Handler, nothing is scheduled, so timers are never driven from
        // here.
        if (engineHandler == null) {
            return;
        }
        mTimerRunner = new Runnable() {
            public void run() {
                if (mDisposed || mPtr == 0) {
                    return;
                }
                // drain all pending jobs before running expired timers
                @SuppressWarnings("unused")
                int v;
                while ((v = QuickJS.executePendingJob(mPtr)) > 0);
                QuickJS.executeTimeout(mPtr);
                // The runnable reposts itself, so polling continues every 50 ms until it is
                // removed or the context is disposed.
                engineHandler.postDelayed(this, 50);
            }
        };
        engineHandler.postDelayed(mTimerRunner, 50);
    }

    public void addStdHelpers() {
        addTimerSupport();
    }
}
