/*
 * Process-wide registry that matches incoming tasks to executors by name. Executors are held
 * through weak references, so registering one does not keep it alive. refreshTasks replaces the
 * task list and calls doTask on each live executor whose name equals a task's name. getTask and
 * both removeTask overloads then query or trim that same list by name or by reference.
 */
package com.milavan.one.hybrid.common.taskcenter;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CNCTaskCenter {

    private List<CNCTask> mCNCTaskList;

    private Set<WeakReference<CNCTaskExecutor>> mCncTaskExecutorSet;

    private static CNCTaskCenter instance;

    public static CNCTaskCenter getInstance() {
        if (instance == null) {
            instance = new CNCTaskCenter();
        }
        return instance;
    }

    private CNCTaskCenter() {
        mCncTaskExecutorSet = new HashSet<WeakReference<CNCTaskExecutor>>();
        mCNCTaskList = new ArrayList<CNCTask>();
    }

    public boolean registerTaskExecutor(CNCTaskExecutor taskExecutor) {
        // Every call adds a new WeakReference, and WeakReference does not override equals, so the
        // same executor registered twice has two entries and runs twice per matching task.
        WeakReference<CNCTaskExecutor> reference = new WeakReference<CNCTaskExecutor>(taskExecutor);
        mCncTaskExecutorSet.add(reference);
        return true;
    }

    public void refreshTasks(List<CNCTask> tasks) {
        // A null or empty list clears the current tasks in place and runs no executor.
        if (tasks == null || tasks.size() == 0) {
            mCNCTaskList.clear();
            return;
        }

        // The caller's list is stored itself, not copied, so later removeTask calls change that
        // list.
        mCNCTaskList = tasks;

        // Each task is checked against every executor, so tasks [A, A] with one executor named A
        // run doTask twice.
        for (CNCTask task : tasks) {
            for (WeakReference<CNCTaskExecutor> reference : mCncTaskExecutorSet) {
                CNCTaskExecutor taskExecutor = reference.get();
                // Entries whose executor has been collected are skipped but stay in the set until
                // clearTaskExecutor.
                if (taskExecutor == null) {
                    continue;
                }
                // The task name must be non-null here, since equals is called on it.
                if(task.getTaskName().equals(taskExecutor.getTaskName())) {
                    taskExecutor.doTask();
                }
            }
        }
    }

    /**
     * Returns the first task with this name, or null for an empty name or no match.
     */
    public CNCTask getTask(String taskName) {
        if (mCNCTaskList == null || mCNCTaskList.size() == 0 || TextUtils.isEmpty(taskName)) {
            return null;
        }
        for (CNCTask cTask : mCNCTaskList) {
            if (taskName.equals(cTask.getTaskName())) {
                return cTask;
            }
        }
        return null;
    }

    public void removeTask(CNCTask task) {
        if (mCNCTaskList == null || mCNCTaskList.size() == 0) {
            return;
        }

        // indexOf relies on equals, which CNCTask does not override, so only the same instance
        // matches; remove then drops its first occurrence.
        if (task == null || mCNCTaskList.indexOf(task) < 0) {
            return;
        }

        mCNCTaskList.remove(task);
    }

    /**
     * Unlike the object overload, this removes every task with the given name.
     */
    public void removeTask(String taskActionName) {
        if (mCNCTaskList == null || mCNCTaskList.size() == 0 || TextUtils.isEmpty(taskActionName)) {
            return;
        }

        // Removing through the iterator avoids ConcurrentModificationException during the loop.
        Iterator<CNCTask> iterator = mCNCTaskList.iterator();
        while (iterator.hasNext()) {
            if (taskActionName.equals(iterator.next().getTaskName())) {
                iterator.remove();
            }
        }
    }

    public void clearTaskExecutor() {
        mCncTaskExecutorSet.clear();
    }


}
