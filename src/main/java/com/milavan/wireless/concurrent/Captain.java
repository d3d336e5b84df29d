/*
 * Runs TaggedRunnable work in one of three ways. Work can go to the main thread through UiTask, to
 * the Builder's executor through WorkHandlerTask, or to the handler of an internal
 * TaggedHandlerThread as a Message that can be delayed and withdrawn with cancelTask until it is
 * handled. Builder.build creates the single instance and stores the builder and handler in static
 * fields. Build must therefore run before any other call, including the static runWithTiming and
 * getCurrentExecutor. A message's what is its task's hashCode, which is what links queueTask to
 * cancelTask.
 */
package com.milavan.wireless.concurrent;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * 线程池管理
 * 负责创建 Worker，并管理
 * 真正执行 Task 的

 *
 */

public class Captain {

    /**
     * 工具类的 TAG
     */
    public static final String TAG = Captain.class.getSimpleName();

    /**
     * 工具类的实例
     */
    private static Captain instance = null;

    /**
     * Set only by the constructor, so once the instance exists, the settings of any later Builder
     * never take effect.
     */
    private static Builder mBuilder = null;

    private static Handler mHandler = null;

    /**
     * Owns the background thread whose handler receives queued task messages.
     */
    private TaggedHandlerThread mThreadHandler;

    private Captain(Builder builder) {
        mBuilder = builder;
        mThreadHandler = new TaggedHandlerThread("Captain");
        mHandler = mThreadHandler.getHandler();
    }

    /**
     * 将某个 Task 投递到主线程执行
     * @param task 需要投递到主线程的Task
     * @return 如果需要取消该Task，主线程的Task自己管理
     */
    public Future postUiTask(TaggedRunnable task) {
        UiTask uiTask = new UiTask(task);
        return uiTask.start();
    }

    public Future postUiTask(TaggedRunnable task, int timeInMillis) {
        UiTask uiTask = new UiTask(task, timeInMillis);
        return uiTask.start();
    }

    /**
     * 投递一个优先级为 DEFAULT 的任务
     * 执行一个后台任务，使用默认配置，也就是在后台的FIFO队列中
     * 按序执行这些任务
     * @param task
     */
    public void postTask(TaggedRunnable task) {
        postTask(task, Priority.DEFAULT);
    }

    /**
     * 将某个 Task 投递到后台执行
     * @param task
     * @param priority  后台任务的优先级，优先级的含义参照 Priority 的注释
     */
    public void postTask(TaggedRunnable task, Priority priority) {
        WorkHandlerTask workTask = new WorkHandlerTask<>(task);
        workTask.setPriority(priority);
        workTask.executeOnExecutor(mBuilder.executor);
    }

    /**
     * 将一个可以随时取消的后台任务做此处理
     * @param task
     */
    public void queueTask(TaggedRunnable task) {
        // No priority is set on this path, whereas the delayed overloads call setPriority.
        WorkHandlerTask<String, String, String> workTask = new WorkHandlerTask<>(task);
        Message message = Message.obtain();
        // The task's hashCode becomes the message code so cancelTask can find it. Two tasks with
        // equal hash codes share a code and are removed together.
        message.what = task.hashCode();
        message.obj = workTask;
        mHandler.sendMessageDelayed(message, 0);
    }

    /**
     * 将一个可以随时取消的后台任务做此处理
     */
    public void queueTask(TaggedRunnable task, int timeInMillis) {
        queueTask(task, Priority.DEFAULT, timeInMillis);
    }

    /**
     * 将一个可以随时取消的后台任务做此处理
     */
    public void queueTask(TaggedRunnable task, Priority priority, int timeInMillis) {
        WorkHandlerTask<String, String, String> workTask = new WorkHandlerTask<>(task);
        workTask.setPriority(priority);
        Message message = Message.obtain();
        message.what = task.hashCode();
        message.obj = workTask;
        // The message waits in the handler queue for timeInMillis; for example, 500 holds it for
        // half a second. Until it is handled, cancelTask can still remove it.
        mHandler.sendMessageDelayed(message, timeInMillis);
    }

    @SafeVarargs
    public final <Param, Progress, Result> void postTask(WorkTask<Param, Progress, Result> task,
                                                   Param... params) {
        // A null task is ignored rather than passed to the executor.
        if (task == null) {
            return;
        }
        task.executeOnExecutor(mBuilder.executor, params);
    }

    /**
     * 取消尚在队列中等待的任务（按任务的 hashCode 匹配）
     * @param task
     */
    public void cancelTask(TaggedRunnable task) {
        // Affects only messages sent by queueTask; work already handed over through postTask or
        // postUiTask is untouched.
        if (mHandler != null && task != null) {
            mHandler.removeMessages(task.hashCode());
        }
    }

    /**
     * 批量提交后台任务，等价于依次执行 postTask(Task task)
     * 方法
     */
    public void postTasks(TaggedRunnable... tasks) {
        for (TaggedRunnable task : tasks) {
            if (task != null) {
                postTask(task);
            }
        }
    }

    /**
     * 执行某个 Task，主要是当前线程同步执行
     * 仅在 DEBUG 模式下会计算该任务的执行时间
     *
     */
    public void runTimingTask(TaggedRunnable task) {
        runWithTiming(task);
    }

    /**
     * 批量执行 Task
     * @see #runTimingTask(TaggedRunnable)
     * @param tasks
     */
    public void runTimingTasks(TaggedRunnable... tasks) {
        for (TaggedRunnable task : tasks) {
            if (task != null) {
                runWithTiming(task);
            }
        }
    }

    /**
     * Runs the task on the calling thread. A RuntimeException is logged with the task's tag and
     * not rethrown, so the caller carries on. In debug mode, wall time and thread CPU time are
     * taken in nanoseconds and divided by 1,000,000 using integer division; for example, 2,700,000
     * ns logs as 2 ms.
     */
    public static void runWithTiming(TaggedRunnable task) {
        boolean failed = false;
        long start = 0;
        long startCpuTime = 0;
        if (mBuilder.isDebug) {
            start = System.nanoTime();
            startCpuTime = Debug.threadCpuTimeNanos();
        }
        try {
            task.run();
        } catch (RuntimeException e) {
            failed = true;
            Log.w(TAG, "Exception in " + task.mTag, e);
        } finally {
            if (mBuilder.isDebug) {
                long realTime = (System.nanoTime() - start) / 1000000;
                long cpuTime = (Debug.threadCpuTimeNanos() - startCpuTime) / 1000000;
                StringBuilder sb = new StringBuilder();
                sb.append("Timing - ").append(Thread.currentThread().getName());
                sb.append(" ").append(task.mTag).append(failed ? " (failed): " : ": ");
                sb.append(cpuTime).append("ms (cpu) / ").append(realTime).append("ms (real)");
                Log.i(TAG, sb.toString());
            }
        }
    }

    /**
     * 获取当前正在使用的 Executor
     * 可用于自行扩展
     * @return
     */
    public static Executor getCurrentExecutor() {
        // Returns the executor given to the first Builder, or null if that builder set none.
        return mBuilder.executor;
    }

    public static class Builder {

        /**
         * Whether you are running in Debug.
         * If in debug, then log timings for one should-run task.
         */
        private boolean isDebug;

        private Context context;

        private Executor executor;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Synchronized so two threads cannot each create an instance. When one already exists,
         * this builder is ignored and the existing Captain is returned.
         */
        public synchronized Captain build() {
            if (instance == null) {
                instance = new Captain(this);
            }
            return instance;
        }
    }
}
