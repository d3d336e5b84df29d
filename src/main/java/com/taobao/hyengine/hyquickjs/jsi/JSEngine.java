package com.taobao.hyengine.hyquickjs.jsi;

import android.os.Handler;

import com.taobao.hyengine.hyquickjs.QuickJS;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One JS runtime: its contexts, the handler that drives their timers and a lock for exclusive use.
 */
public class JSEngine {
    private final long mPtr;
    private final Handler mHandler;
    private final List<JSContext> mContexts = new ArrayList<>();
    private final ReentrantLock mLock = new ReentrantLock();

    public JSEngine(Handler handler) {
        mHandler = handler;
        mPtr = QuickJS.createRuntime();
    }

    public long getPtr() {
        return mPtr;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public JSContext createContext(String title) {
        JSContext context = new JSContext(this, title);
        synchronized (mContexts) {
            mContexts.add(context);
        }
        return context;
    }

    public void removeContext(JSContext context) {
        synchronized (mContexts) {
            mContexts.remove(context);
        }
    }

    public boolean tryLock() {
        return mLock.tryLock();
    }

    public void unlock() {
        if (mLock.isHeldByCurrentThread()) {
            mLock.unlock();
        }
    }
}
