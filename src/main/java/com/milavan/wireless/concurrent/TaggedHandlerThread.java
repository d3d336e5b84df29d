package com.milavan.wireless.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * The Captain's queue thread: a message whose obj is a WorkTask is handed to the current
 * executor when it comes due, so it can be cancelled (removeMessages) until then.
 */
class TaggedHandlerThread {
    private final Handler handler;

    TaggedHandlerThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof WorkTask) {
                    ((WorkTask<?, ?, ?>) msg.obj).executeOnExecutor(Captain.getCurrentExecutor());
                }
            }
        };
    }

    Handler getHandler() {
        return handler;
    }
}
