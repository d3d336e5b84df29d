package com.milavan.alphaplussdk;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A graph of named tasks. A task starts once every task it comes after has finished; tasks with
 * nothing before them start when the project starts. The project is finished when all tasks are.
 */
public class Project {
    private static final String TAG = "AlphaProject";

    static class Node {
        final String name;
        Task task;
        final List<Node> successors = new ArrayList<>();
        final List<Node> predecessors = new ArrayList<>();
        int pending;

        Node(String name) {
            this.name = name;
        }
    }

    private final String name;
    private final List<Node> nodes;
    private final OnProjectExecuteListener executeListener;
    private final OnGetMonitorRecordCallback monitorCallback;
    private final Map<String, Long> record = new LinkedHashMap<>();
    private int finished;
    private long startTime;
    private boolean started;

    Project(String name, List<Node> nodes, OnProjectExecuteListener l, OnGetMonitorRecordCallback cb) {
        this.name = name;
        this.nodes = nodes;
        this.executeListener = l;
        this.monitorCallback = cb;
    }

    public String getName() {
        return name;
    }

    /** Starts the tasks that wait for nothing; a project starts only once. */
    void start(Executor executor, Handler mainHandler) {
        List<Node> ready = new ArrayList<>();
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            startTime = SystemClock.uptimeMillis();
            for (Node n : nodes) {
                n.pending = n.predecessors.size();
                if (n.pending == 0) {
                    ready.add(n);
                }
            }
        }
        if (executeListener != null) {
            executeListener.onProjectStart();
        }
        if (nodes.isEmpty()) {
            projectFinished();
            return;
        }
        for (Node n : ready) {
            schedule(n, executor, mainHandler);
        }
    }

    private void schedule(final Node node, final Executor executor, final Handler mainHandler) {
        final Task task = node.task;
        if (task == null) {
            // A name the creator has no task for finishes at once, so what waits for it goes on.
            taskFinished(node, 0, executor, mainHandler);
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (task.mPriority != 0 && !task.mInUiThread) {
                    android.os.Process.setThreadPriority(task.mPriority);
                }
                final long t0 = SystemClock.uptimeMillis();
                final OnFinishListener listener = new OnFinishListener() {
                        private boolean done;

                        @Override
                        public void onFinish() {
                            synchronized (this) {
                                if (done) {
                                    return;
                                }
                                done = true;
                            }
                            taskFinished(node, SystemClock.uptimeMillis() - t0, executor, mainHandler);
                        }
                    };
                try {
                    task.doRun(listener);
                } catch (RuntimeException e) {
                    // The task failed; it counts as finished so what waits for it goes on.
                    Log.e(TAG, name + ": task " + node.name + " failed", e);
                    listener.onFinish();
                }
            }
        };
        if (task.mInUiThread) {
            mainHandler.post(run);
        } else {
            executor.execute(run);
        }
    }

    private void taskFinished(Node node, long cost, Executor executor, Handler mainHandler) {
        List<Node> ready = new ArrayList<>();
        boolean all;
        synchronized (this) {
            record.put(node.name, cost);
            finished++;
            for (Node s : node.successors) {
                if (--s.pending == 0) {
                    ready.add(s);
                }
            }
            all = finished == nodes.size();
        }
        if (executeListener != null) {
            executeListener.onTaskFinish(node.name);
        }
        for (Node s : ready) {
            schedule(s, executor, mainHandler);
        }
        if (all) {
            projectFinished();
        }
    }

    private void projectFinished() {
        if (executeListener != null) {
            executeListener.onProjectFinish();
        }
        if (monitorCallback != null) {
            Map<String, Long> copy;
            synchronized (this) {
                copy = new HashMap<>(record);
            }
            monitorCallback.onGetTaskExecuteRecord(copy);
            monitorCallback.onGetProjectExecuteTime(SystemClock.uptimeMillis() - startTime);
        }
    }

    /**
     * Collects names and their order. add(X) makes X the current task; after(Y) makes the current
     * task wait for Y. A name is one node wherever it appears, also before it is added.
     */
    public static class Builder {
        private ITaskCreator creator;
        private final Map<String, Node> nodes = new LinkedHashMap<>();
        private Node current;
        private String projectName = "project";
        private OnProjectExecuteListener executeListener;
        private OnGetMonitorRecordCallback monitorCallback;

        public Builder withTaskCreator(ITaskCreator creator) {
            this.creator = creator;
            return this;
        }

        private Node node(String name) {
            Node n = nodes.get(name);
            if (n == null) {
                n = new Node(name);
                nodes.put(name, n);
            }
            return n;
        }

        public Builder add(String taskName) {
            current = node(taskName);
            return this;
        }

        public Builder after(String taskName) {
            if (current == null) {
                throw new IllegalStateException("after(" + taskName + ") before any add()");
            }
            Node before = node(taskName);
            if (before != current && !current.predecessors.contains(before)) {
                current.predecessors.add(before);
                before.successors.add(current);
            }
            return this;
        }

        public Builder setProjectName(String name) {
            this.projectName = name;
            return this;
        }

        public Builder setOnProjectExecuteListener(OnProjectExecuteListener listener) {
            this.executeListener = listener;
            return this;
        }

        public Builder setOnGetMonitorRecordCallback(OnGetMonitorRecordCallback callback) {
            this.monitorCallback = callback;
            return this;
        }

        public Project create() {
            List<Node> list = new ArrayList<>(nodes.values());
            for (Node n : list) {
                n.task = creator == null ? null : creator.createTask(n.name);
            }
            return new Project(projectName, list, executeListener, monitorCallback);
        }
    }
}
