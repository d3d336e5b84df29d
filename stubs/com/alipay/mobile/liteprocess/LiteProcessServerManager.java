package com.alipay.mobile.liteprocess;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the lite-process layer's server side, which tells listeners when lite processes
 * come, go, show, hide or die. No lite process runs here, so the listeners are only kept.
 */
public class LiteProcessServerManager {
    private static final LiteProcessServerManager INSTANCE = new LiteProcessServerManager();
    private final List<ProcessLifeCycleCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LiteProcessServerManager g() {
        return INSTANCE;
    }

    public void registerProcessLifeCycleCallback(ProcessLifeCycleCallback callback) {
        callbacks.add(callback);
    }

    public void unRegisterProcessLifeCycleCallback(ProcessLifeCycleCallback callback) {
        callbacks.remove(callback);
    }

    public void postOnServerHandler(Runnable runnable) {
        handler.post(runnable);
    }

    public interface ProcessLifeCycleCallback {
        void onProcessAdd(LiteProcess newProcess);

        void onProcessRemove(LiteProcess removedLiteProcess);

        void onProcessHide(LiteProcess liteProcess);

        void onProcessShow(LiteProcess liteProcess);

        void onProcessKilled(LiteProcess liteProcess);
    }
}
