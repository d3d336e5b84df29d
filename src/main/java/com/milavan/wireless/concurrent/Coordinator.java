/*
 * Gives the app one shared entry point to the Captain scheduler. getInstance lazily creates the
 * Coordinator, which builds a Captain on ThreadExecutor.THREAD_POOL_EXECUTOR with no context, and
 * every method forwards to that Captain. Overloads that take a plain Runnable wrap it in a
 * TaggedRunnable tagged "anonymous", and that tag is what timing and discard logs show. Because
 * Captain.build returns any existing instance, a Captain built earlier elsewhere keeps its own
 * executor and debug setting.
 */
package com.milavan.wireless.concurrent;

import java.util.concurrent.Future;

/**
 * 协调器，统筹所有流程
 *
 */

public class Coordinator {

    private static final String TAG = Coordinator.class.getSimpleName();

    /**
     * Tag shared by every wrapped plain Runnable, so log lines cannot tell those tasks apart by
     * tag.
     */
    private static final String ANONYMOUS = "anonymous";

    private Captain mCaptain;

    private static Coordinator instance = null;

    private boolean isInit = false;

    private Coordinator() {
        mCaptain = null;
        if (!isInit || mCaptain == null) {
            mCaptain = new Captain.Builder()
                    .setContext((null))
                    .setExecutor(ThreadExecutor.THREAD_POOL_EXECUTOR)
                    .build();
            isInit = true;
        }
    }

    /**
     * Synchronized so concurrent first calls create only one Coordinator.
     */
    public static synchronized Coordinator getInstance() {
        if (instance == null) {
            instance = new Coordinator();
        }
        return instance;
    }

    public Future postUiTask(final Runnable runnable) {
        return mCaptain.postUiTask(new TaggedRunnable(ANONYMOUS) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    public Future postUiTask(TaggedRunnable task) {
        return mCaptain.postUiTask(task);
    }

    public Future postUiTask(final Runnable runnable, int timeInMillis) {
        return mCaptain.postUiTask(new TaggedRunnable(ANONYMOUS) {
            @Override
            public void run() {
                runnable.run();
            }
        }, timeInMillis);
    }

    public Future postUiTask(TaggedRunnable task, int timeInMillis) {
        return mCaptain.postUiTask(task, timeInMillis);
    }

    public void postTask(final Runnable runnable) {
        // Without a Priority argument, Captain applies Priority.DEFAULT.
        mCaptain.postTask(new TaggedRunnable(ANONYMOUS) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    public void postTask(TaggedRunnable task) {
        mCaptain.postTask(task);
    }

    public void postTask(final Runnable runnable, Priority priority) {
        mCaptain.postTask(new TaggedRunnable(ANONYMOUS) {
            @Override
            public void run() {
                runnable.run();
            }
        }, priority);
    }

    public void postTask(TaggedRunnable task, Priority priority) {
        mCaptain.postTask(task, priority);
    }

    @SafeVarargs
    public final <Param, Progress, Result> void postTask(WorkTask<Param, Progress, Result> task,
                                                   Param... params) {
        mCaptain.postTask(task, params);
    }

    public void postTasks(TaggedRunnable... tasks) {
        mCaptain.postTasks(tasks);
    }

    /**
     * The wrapper is created here and never returned, so a task queued through a Runnable overload
     * cannot later be passed to cancelTask. To cancel a queued task, use a TaggedRunnable overload
     * and keep that reference.
     */
    public void queueTask(final Runnable runnable) {
        mCaptain.queueTask(new TaggedRunnable(ANONYMOUS) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    public void queueTask(TaggedRunnable task) {
        mCaptain.queueTask(task);
    }

    public void queueTask(final Runnable runnable, int timeInMillis) {
        mCaptain.queueTask(new TaggedRunnable(ANONYMOUS) {
            @Override
            public void run() {
                runnable.run();
            }
        }, timeInMillis);
    }

    public void queueTask(TaggedRunnable task, int timeInMillis) {
        mCaptain.queueTask(task, timeInMillis);
    }

    public void queueTask(TaggedRunnable task, Priority priority, int timeInMillis) {
        mCaptain.queueTask(task, priority, timeInMillis);
    }

    /**
     * Removes only tasks still waiting from queueTask, matched by hashCode.
     */
    public void cancelTask(TaggedRunnable task) {
        mCaptain.cancelTask(task);
    }

    public void runTimingTask(TaggedRunnable task) {
        mCaptain.runTimingTask(task);
    }

    public void runTimingTasks(TaggedRunnable... tasks) {
        mCaptain.runTimingTasks(tasks);
    }
}
