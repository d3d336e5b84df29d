package com.milavan.wireless.concurrent;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 不同于一般的FutureTask，取消时还会把已经投递到 Handler 队列里面的
 * 该任务移除。对已投递到线程池里面的无能为力
 *
 */

public class FutureHandlerTask<V> extends FutureTask<V> {

    private final Handler handler;

    /**
     * Creates a <tt>FutureTask</tt> that will, upon running, execute the
     * given <tt>Callable</tt>.
     *
     * @param callable the callable task
     * @throws NullPointerException if the callable is null
     */
    public FutureHandlerTask(Callable<V> callable, Handler handler) {
        super(callable);
        this.handler = handler;
    }

    /**
     * Creates a <tt>FutureTask</tt> that will, upon running, execute the
     * given <tt>Runnable</tt>, and arrange that <tt>get</tt> will return the
     * given result on successful completion.
     *
     * @param runnable the runnable task
     * @param result   the result to return on successful completion. If
     *                 you don't need a particular result, consider using
     *                 constructions of the form:
     *                 <tt>Future<?> f = new FutureTask<Void>(runnable, null)</tt>
     * @throws NullPointerException if the runnable is null
     */
    public FutureHandlerTask(Runnable runnable, V result, Handler handler) {
        super(runnable, result);
        this.handler = handler;
    }

    /**
     * The task is removed from the handler only if super.cancel succeeded. A task that has already
     * finished or been cancelled stays as it is.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean super_result = super.cancel(mayInterruptIfRunning);
        if (super_result) {
            if (handler != null) {
                // This removes callbacks posted with this object as the Runnable. Work already
                // handed to a thread pool is not affected.
                handler.removeCallbacks(this);
            }
        }
        return super_result;
    }
}
