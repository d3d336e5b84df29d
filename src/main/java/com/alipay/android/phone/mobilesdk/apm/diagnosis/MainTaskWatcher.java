package com.alipay.android.phone.mobilesdk.apm.diagnosis;

import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Pair;
import android.util.Printer;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the main thread's messages through the main looper's message logging ("&gt;&gt;&gt;&gt;&gt;
 * Dispatching to ..." / "&lt;&lt;&lt;&lt;&lt; Finished to ...") and feeds them to the listening capture
 * sections, one MainTaskWatcherRequest per biz name. Watching is suspended while the app is in the
 * background.
 */
public final class MainTaskWatcher {
    private static final String TAG = "MainTaskWatcher";
    private static final MainTaskWatcher sInstance = new MainTaskWatcher();

    private final List<IMainTaskListener> mListeners = new CopyOnWriteArrayList<IMainTaskListener>();
    private final Map<String, MainTaskWatcherRequest> mSections = new HashMap<String, MainTaskWatcherRequest>();
    private volatile boolean mMessageQueueIdle = true;
    private volatile long mTheLastMsgCost;
    private volatile long[] mClickDelay;
    private volatile boolean mSuspended;
    private boolean mInstalled;

    private final Printer mPrinter = new Printer() {
        @Override
        public void println(String x) {
            if (x == null || mSuspended) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            if (x.startsWith(">>>>> Dispatching")) {
                mMessageQueueIdle = false;
                for (IMainTaskListener l : mListeners) {
                    l.onUpdateDispatchMainTask(now, x);
                }
            } else if (x.startsWith("<<<<< Finished")) {
                for (IMainTaskListener l : mListeners) {
                    l.onUpdateFinishMainTask(now, x, true);
                }
            }
        }
    };

    private final MessageQueue.IdleHandler mIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            mMessageQueueIdle = true;
            return true;
        }
    };

    private MainTaskWatcher() {
    }

    public static MainTaskWatcher getInstance() {
        return sInstance;
    }

    /** Back in the foreground: messages are watched again. */
    public static void resume() {
        sInstance.mSuspended = false;
    }

    /** In the background: messages are not watched. */
    public static void suspend() {
        sInstance.mSuspended = true;
    }

    public synchronized void start(String bizName) {
        MainTaskWatcherRequest request = mSections.get(bizName);
        if (request == null) {
            request = new MainTaskWatcherRequest(bizName);
            mSections.put(bizName, request);
            request.onStart();
        } else {
            request.onRestart(false);
        }
    }

    public synchronized void stop(String bizName) {
        MainTaskWatcherRequest request = mSections.get(bizName);
        if (request != null && !request.mDone) {
            request.onStop();
        }
    }

    /**
     * The section's tasks as "when:message" lines after its totals, or null when the section was
     * never started.
     */
    public synchronized String getSectionCachedTasks(String bizName) {
        MainTaskWatcherRequest request = mSections.get(bizName);
        if (request == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("doFrame=").append(request.getTotalDoFrameTime())
                .append(",others=").append(request.getTotalOthersTime())
                .append(",natural=").append(request.getTotalNaturalTime());
        for (Pair<Long, String> task : request.getCachedTasks()) {
            sb.append('\n').append(task.first).append(':').append(task.second);
        }
        return sb.toString();
    }

    void setListener(IMainTaskListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        install();
    }

    void removeListener(IMainTaskListener listener) {
        mListeners.remove(listener);
    }

    boolean getMessageQueueIdle() {
        return mMessageQueueIdle;
    }

    void updateTheLastMsgCost(long cost) {
        mTheLastMsgCost = cost;
    }

    long getTheLastMsgCost() {
        return mTheLastMsgCost;
    }

    void setClickDelay(long[] clickDelay) {
        mClickDelay = clickDelay;
    }

    private synchronized void install() {
        if (mInstalled) {
            return;
        }
        mInstalled = true;
        Looper main = Looper.getMainLooper();
        main.setMessageLogging(mPrinter);
        main.getQueue().addIdleHandler(mIdleHandler);
        LoggerFactory.getTraceLogger().info(TAG, "main looper watched");
    }
}
