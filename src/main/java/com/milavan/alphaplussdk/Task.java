package com.milavan.alphaplussdk;

/**
 * One unit of start-up work in a {@link Project}. It runs on the main thread when created with
 * in_ui_thread true, else on the project's worker threads, and reports its end through the
 * {@link OnFinishListener} handed to {@link #doRun}.
 */
public abstract class Task {
    protected String mName;
    protected boolean mInUiThread;
    /** A thread priority as android.os.Process takes it; 0 is the default. */
    protected int mPriority;

    public Task(String n) {
        this(n, false);
    }

    public Task(String n, boolean in_ui_thread) {
        mName = n;
        mInUiThread = in_ui_thread;
    }

    public Task(String n, int priority) {
        mName = n;
        mPriority = priority;
    }

    public String getName() {
        return mName;
    }

    public boolean isInUiThread() {
        return mInUiThread;
    }

    public abstract void doRun(OnFinishListener listener);
}
