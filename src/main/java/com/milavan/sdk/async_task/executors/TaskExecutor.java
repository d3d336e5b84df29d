/*
 * Runs submitted ITask objects one at a time, in submission order, on a single-thread pool.
 * submit() queues a task unless it is already pending, finished, failed or running, and the first
 * submission while idle marks the executor started and schedules doNext(). Each doNext() run polls
 * one task and, once that task reports success or failure or its run() throws, records it and
 * schedules the next; an empty queue ends the run, reports finish to the listener and resets the
 * lists. shutdown() clears the started flag so later callbacks stop chaining, reports cancel and
 * resets the lists. The queue and lists are shared state guarded by this object's lock in submit,
 * doNext and the end-of-run check.
 */
package com.milavan.sdk.async_task.executors;

import com.milavan.sdk.async_task.ITask;
import com.milavan.sdk.async_task.utils.CNLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskExecutor {
    public static final String STATUS_START = "start";// 开始
    public static final String STATUS_FINISH = "finish";// 结束
    public static final String STATUS_CANCEL = "cancel";// 取消
    private final ExecutorService executorService;// 这里使用线程池执行多有任务，但是只要限制线程数量为1，就可以按照顺序执行任务了
    private final String name;// 名称
    /**
     * True from the first submit until the queue is found empty or shutdown() runs; it decides
     * both whether callbacks chain on and whether a submit starts a new run.
     */
    private final AtomicBoolean isStart;// 开始标示
    /**
     * Set on the pool thread; submit() reads it to reject a resubmit of the task now running.
     */
    private ITask currentTask;// 当前执行任务

    private Listener mListener;// 任务执行事件监听器
    private Queue<ITask> pendingQueue;// 待执行任务队列
    private List<ITask> finishedTaskList;// 已完成任务集合
    private List<ITask> failedTaskList;// 失败任务集合

    /**
     * 构造函数
     */
    public TaskExecutor(String name) {
        this.executorService = Executors.newFixedThreadPool(1);
        this.pendingQueue = new LinkedList<>();
        this.finishedTaskList = new ArrayList<>();
        this.failedTaskList = new ArrayList<>();
        this.isStart = new AtomicBoolean(false);
        this.name = name;
    }

    /**
     * 设置监听器
     */
    public void setListener(Listener liner) {
        this.mListener = liner;
    }

    /**
     * 获取是否运行着
     */
    public boolean isStart() {
        return isStart.get();
    }

    /**
     * 执行下一个任务
     */
    public synchronized void doNext() {
        // Only schedules work; the poll happens later on the pool thread, so a call from inside a
        // callback returns at once instead of nesting runs on one stack.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (TaskExecutor.this) {
                    currentTask = pendingQueue.poll();// 从队列取出任务
                }
                if (currentTask != null) {
                    try {
                        // A task must call one of the callbacks, or no later task starts;
                        // currentTask still names this task then, since nothing else is polled
                        // until doNext() runs.
                        currentTask.run(new ITask.Callback() {
                            @Override
                            public void onSuccess() {
                                if (isStart.get()) {// 如果已经取消了，则不执行后续的操作
                                    finishedTaskList.add(currentTask);// 记录为已完成任务
                                    doNext();// 自动执行下一个任务
                                }
                            }

                            @Override
                            public void onFailed(Exception e) {
                                CNLog.e("TaskExecutor.task.onFailed", e.getMessage(), e);
                                if (isStart.get()) {// 如果已经取消了，则不执行后续的操作
                                    failedTaskList.add(currentTask);// 记录为失败任务
                                    doNext();// 自动执行下一个任务
                                }
                            }
                        });
                    } catch (Exception e) {
                        CNLog.e("TaskExecutor.task.run", e.getMessage(), e);
                        if (isStart.get()) {// 如果已经取消了，则不执行后续的操作
                            failedTaskList.add(currentTask);// 记录为失败任务
                            doNext();// 自动执行下一个任务
                        }
                    }
                } else {// 没有后续任务则标示执行完成
                    // Runs on the executor thread under the same lock as submit, so a task
                    // submitted after the poll is picked up here instead of being dropped.
                    synchronized (TaskExecutor.this) {
                        if (!pendingQueue.isEmpty()) {
                            doNext();
                            return;
                        }
                        isStart.set(false);
                        if (mListener != null) {/* 通知外面的监听，所有任务已经执行完成 */
                            // The lists handed over are the live ones; release() then swaps in new
                            // collections, so the listener's references keep their contents.
                            mListener.onChange(name, STATUS_FINISH, (List<ITask>) pendingQueue, finishedTaskList, failedTaskList);
                        }
                        release();// 释放资源
                    }
                }
            }
        });
    }

    /**
     * 提交任务
     */
    public synchronized void submit(ITask task) {
        // Duplicates are found with equals, so an equal task already pending, done, failed or
        // running is silently ignored.
        if (task != null) {
            if (!pendingQueue.contains(task)
                    && !finishedTaskList.contains(task)
                    && !failedTaskList.contains(task)
                    && !task.equals(currentTask)) {
                pendingQueue.add(task);
                // getAndSet lets only the submission that flips false to true start the chain and
                // report start; later ones just join the queue the running chain will reach.
                if (!isStart.getAndSet(true)) {// 标示执行着，控制线程一直执行，知道task执行完
                    doNext();
                    if (mListener != null) {/* 通知外面，开始执行任务 */
                        // Start is reported after doNext() is scheduled, so the first task may
                        // already be running when the listener hears of it.
                        mListener.onChange(name, STATUS_START, (List<ITask>) pendingQueue, finishedTaskList, failedTaskList);
                    }
                }
            }
        }
    }

    /**
     * 获取所有的任务对象
     */
    public List<ITask> getAllTask() {
        // The running task is not included, since it has already been polled from the queue.
        List<ITask> result = new ArrayList<>();
        result.addAll(pendingQueue);
        result.addAll(finishedTaskList);
        result.addAll(failedTaskList);
        return result;
    }

    /**
     * 取消任务，不再执行
     */
    public void shutdown() {
        // The running task is not stopped; its callback sees the cleared flag and neither records
        // it nor schedules the next, and pending tasks are dropped by release().
        isStart.set(false);
        if (mListener != null) {/* 通知外面的监听，所有任务已经被取消了 */
            mListener.onChange(name, STATUS_CANCEL, (List<ITask>) pendingQueue, finishedTaskList, failedTaskList);
        }
        release();
    }

    /**
     * 释放所有资源
     */
    private void release() {
        // New collections are made instead of clearing, so lists already given to the listener are
        // left intact.
        pendingQueue = new LinkedList<>();
        finishedTaskList = new ArrayList<>();
        failedTaskList = new ArrayList<>();
    }

    /**
     * Start is reported on the submitting thread, finish on the pool thread and cancel on the
     * thread calling shutdown().
     */
    public interface Listener {
        void onChange(String name, String status, List<ITask> pendingTask, List<ITask> finishTask, List<ITask> failTask);
    }
}
