package com.milavan.wireless.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * A background task in the AsyncTask style: doInBackground runs on the executor, onPostExecute
 * with its result on the main thread. Its queue entry carries the task's priority.
 */
public abstract class WorkTask<Param, Progress, Result> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Priority priority = Priority.DEFAULT;

    public void setPriority(Priority priority) {
        this.priority = priority == null ? Priority.DEFAULT : priority;
    }

    public Priority getPriority() {
        return priority;
    }

    @SafeVarargs
    public final WorkTask<Param, Progress, Result> executeOnExecutor(Executor executor, final Param... params) {
        executor.execute(new PriorityFuture(new Callable<Result>() {
            @Override
            public Result call() {
                final Result result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
                return result;
            }
        }));
        return this;
    }

    protected abstract Result doInBackground(Param... params);

    protected void onPostExecute(Result result) {
    }

    /** The queue entry; ThreadExecutor's queue orders entries by this priority. */
    final class PriorityFuture extends FutureTask<Result> {
        PriorityFuture(Callable<Result> callable) {
            super(callable);
        }

        WorkTask<Param, Progress, Result> owner() {
            return WorkTask.this;
        }
    }
}
