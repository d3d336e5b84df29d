/*
 * Runs a chain of callables in order, each on the main thread or a cached worker pool, passing
 * each result as the next one's input. ui and thread append to one shared queue, and start polls
 * its head with a null input; each task, after finishing, polls the next. An exception stops the
 * chain and goes to the single error callable, while the tasks after it stay queued. The
 * singleton's queue and error callable are shared by all callers, and cleanup empties and drops
 * the queue and forgets the instance.
 */
package com.milavan.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static final int TYPE_RUN_ON_UI = 0;
    private static final int TYPE_RUN_ON_NON_UI = 1;

    private ExecutorService service;
    private Queue<Task> queue;
    private static ThreadUtil instance;
    /**
     * One callable for the whole instance; each error call replaces the previous one.
     */
    private TaskCallable<Exception, Void> errorCallable;

    public static ThreadUtil getInstance() {
        if (instance == null) {
            synchronized (ThreadUtil.class) {
                if (instance == null) {
                    instance = new ThreadUtil();
                }
            }
        }
        return instance;
    }

    private ThreadUtil() {
        service = Executors.newCachedThreadPool();
        queue = new ConcurrentLinkedQueue<Task>();
    }

    public ThreadUtil ui(TaskCallable callable) {
        queue.add(new Task(TYPE_RUN_ON_UI, callable));
        return this;
    }

    public ThreadUtil thread(TaskCallable callable) {
        queue.add(new Task(TYPE_RUN_ON_NON_UI, callable));
        return this;
    }

    public ThreadUtil error(TaskCallable error) {
        errorCallable = error;
        return this;
    }

    private <Input ,Output>void runOnNonUIThread(final Input input, final TaskCallable<Input ,Output> runnable) {
        service.submit(new Callable() {
            @Override public Object call() {
                Object output = null ;
                try {
                    output = runnable.call(input);
                    // The next task is started from this worker thread, so a following ui task
                    // posts itself to the main thread from here.
                    executeNext(output);
                } catch (Exception e) {
                    if (errorCallable != null) {
                        try {
                            errorCallable.call(e);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                return output;
            }
        });
    }

    /**
     * This runs at once on the main thread; called from another thread, it posts itself there.
     */
    private <Input ,Output> void runOnUIThread(final Input input, final TaskCallable<Input ,Output> callable) {
        // Looper.myLooper() is null on threads without a looper, which also routes them through
        // the post.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    runOnUIThread(input, callable);
                }
            });
            return;
        }
        try {
            Output result = callable.call(input);
            executeNext(result);
        } catch (Exception e) {
            if (errorCallable != null) {
                try {
                    errorCallable.call(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public void start() {
        // The first task receives null as its input.
        executeNext(null);
    }

    private <Input>void executeNext(Input input) {
        // poll removes the task, so each queued task runs at most once.
        Task task = queue.poll();
        if (task != null) {
            task.run(input);
        }
    }

    public void cleanup(){
        queue.clear();
        // After this, this object's queue is null, so further calls on it throw; getInstance then
        // builds a new instance.
        queue=null;
        instance=null;
    }

    public interface TaskCallable <Input, Output> {
        Output call(Input input) throws Exception ;
    }

    private class Task {
        public Task(int type, TaskCallable callable) {
            this.type = type;
            this.callable = callable;
        }

        private int type;
        private TaskCallable callable;

        public <Input>void run(Input input) {
            if (type == 0) {
                runOnUIThread(input,callable);
            } else if (type == 1) {
                runOnNonUIThread(input, callable);
            }
        }
    }
}
