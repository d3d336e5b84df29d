/*
 * Runs persisted background tasks for one user, grouped by task-group name, with one TaskExecutor
 * per group. Network changes drive the work: a good connection calls start, which reloads the
 * grouped tasks from TaskDbHelper and submits them, and a poor one calls stop. Each executor
 * reports back through onChange. That callback deletes finished tasks, counts failures, tells
 * observers, and after a finish re-queues the group's remaining tasks. init must run with a user
 * id before start, because every database query is scoped by mUserId. Extensions must be
 * registered by task type before start, or those tasks are skipped.
 */
package com.milavan.sdk.async_task;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.sdk.async_task.detector.NetStatusDetector;
import com.milavan.sdk.async_task.executors.TaskExecutor;
import com.milavan.sdk.async_task.model.NetStatusModel;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.async_task.model.TaskStatusModel;
import com.milavan.sdk.async_task.obervers.NetStatusObserver;
import com.milavan.sdk.async_task.obervers.TaskStatusObserver;
import com.milavan.sdk.async_task.store.TaskDbHelper;
import com.milavan.sdk.async_task.utils.CNLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AsyncTaskManager implements TaskExecutor.Listener {

    private static volatile AsyncTaskManager INSTANCE;
    /**
     * Set only once; later setOuterDBDir calls leave it unchanged.
     */
    private static String OUTER_DB_DIR;
    /**
     * %s is replaced by the directory name. init passes "." plus the package name, so package
     * com.x gives <external storage>/.com.x/.db.
     */
    private static final String OUTER_DB_DIR_TEMP = Environment.getExternalStorageDirectory() + File.separator + "%s" + File.separator + ".db";
    private static boolean debuggable = false;

    /**
     * Scopes every TaskDbHelper read and write, and is stamped onto added tasks. It stays null
     * until init succeeds.
     */
    private String mUserId;
    private final Context mContext;
    /**
     * Copy-on-write, so notifyTaskStatus can iterate while observers are added or removed.
     */
    private final List<TaskStatusObserver> mObservers;
    /**
     * Snapshot of the last start; stop uses its keys to decide which executors to shut down.
     */
    private Map<String, List<TaskContract.TaskModel>> taskGroups;

    public static AsyncTaskManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AsyncTaskManager.class) {
                if (INSTANCE == null) {
                    // Keeps the application context, so the singleton does not hold on to the
                    // caller's context.
                    INSTANCE = new AsyncTaskManager(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private AsyncTaskManager(Context context) {
        mContext = context;
        mObservers = new CopyOnWriteArrayList<>();
    }

    private final NetStatusObserver netStatusObserver = new NetStatusObserver() {
        @Override
        public void onNetStatusChange(NetStatusModel model) {
            if (model != null) {
                // NETWORK_NO and 2G always stop. Cellular 3G to 5G runs only when strength is
                // above -90, and WIFI only when it is above -70.
                switch (model.type) {
                    case NETWORK_NO:
                    case NETWORK_2G:
                        AsyncTaskManager.this.stop();
                        break;
                    case NETWORK_3G:
                    case NETWORK_4G:
                    case NETWORK_5G:
                        // Example: 4G at -85 starts, while 4G at -95 stops. Each qualifying change
                        // calls start again, which reloads every group from the database.
                        if (model.strength > -90) {
                            AsyncTaskManager.this.start();
                        } else {
                            AsyncTaskManager.this.stop();
                        }
                        break;
                    case NETWORK_WIFI:
                        if (model.strength > -70) {
                            AsyncTaskManager.this.start();
                        } else {
                            AsyncTaskManager.this.stop();
                        }
                    default:
                        break;
                }
            }
        }
    };

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void setDebuggable(boolean debuggable) {
        AsyncTaskManager.debuggable = debuggable;
    }

    public synchronized static String getOuterDBDir() {
        return OUTER_DB_DIR;
    }

    public synchronized static void setOuterDBDir(String dirName) {
        if (OUTER_DB_DIR == null) {
            OUTER_DB_DIR = String.format(OUTER_DB_DIR_TEMP, dirName);
        }
    }

    public void init(String userId) {
        // An empty id, or the id already set, returns early. A different non-empty id replaces
        // mUserId and adds the observer to the detector again.
        if (TextUtils.isEmpty(userId) || (!TextUtils.isEmpty(mUserId) && mUserId.equals(userId))) return;
        try {
            setOuterDBDir("." + mContext.getPackageName());
            this.mUserId = userId;
            NetStatusDetector.getInstance(mContext).addObserver(netStatusObserver);
            NetStatusDetector.getInstance(mContext).start();
        } catch (Exception e) {
            Log.e("AsyncTaskManager.init", e.getMessage(), e);
        }
    }

    public void start() {
        try {
            CNLog.d("AsyncTaskManager.start");
            // Groups come back keyed by name. The map is kept so that a later stop knows which
            // executors to shut down.
            Map<String, List<TaskContract.TaskModel>> taskGroup = TaskDbHelper.getInstance(mContext).getTaskGroup(mUserId);
            taskGroups = taskGroup;
            if (taskGroup.keySet().size() > 0) {
                for (String name : taskGroup.keySet()) {
                    List<TaskContract.TaskModel> models = taskGroup.get(name);
                    startByTaskGroup(name, models);
                }
            } else {
                // No stored tasks means any executors left from an earlier start are shut down.
                this.stop();
            }
        } catch (Exception e) {
            CNLog.e("AsyncTaskManager.start", e.getMessage(), e);
        }
    }

    /**
     * Executors are created lazily, one per group name, and are never removed. stop only shuts
     * them down, and the next start reuses the same object.
     */
    private Map<String, TaskExecutor> taskGroupExecutor = new HashMap<>();

    private void startByTaskGroup(String name, List<TaskContract.TaskModel> models) {
        // An empty group creates no executor.
        if (models == null || models.size() <= 0) {
            return;
        }
        TaskExecutor taskExecutor = taskGroupExecutor.get(name);
        if (taskExecutor == null) {
            taskExecutor = new TaskExecutor(name);
            taskExecutor.setListener(this);
            taskGroupExecutor.put(name, taskExecutor);
        }
        for (TaskContract.TaskModel model : models) {
            // The task type selects a registered extension. An unknown type is logged and skipped,
            // and the task stays in the database, so a later start retries it.
            ITaskExtension taskExtension = mTaskExtensions.get(model.taskType);
            if (taskExtension != null) {
                taskExecutor.submit(taskExtension.getTask(model));
            } else {
                CNLog.w("AsyncTaskManager.start", String.format("%s 任务类型不存在", model.taskType));
            }
        }
    }

    /**
     * 获取某任务分组当前剩余的所有任务，包括正在执行和失败的任务
     */
    public List<ITask> getRunningTasksByTaskGroup(String taskGroup) {
        // Returns null, not an empty list, for a group that has never been started.
        List<ITask> tasks = null;
        TaskExecutor taskExecutor = taskGroupExecutor.get(taskGroup);
        if (taskExecutor != null) {
            tasks = taskExecutor.getAllTask();
        }
        return tasks;
    }

    /**
     * 当前任务组是否正在执行任务
     */
    public boolean isTaskGroupRunning(String taskGroup) {
        boolean isRunning = false;
        TaskExecutor taskExecutor = taskGroupExecutor.get(taskGroup);
        if (taskExecutor != null) {
            isRunning = taskExecutor.isStart();
        }
        return isRunning;
    }

    @Override
    public void onChange(final String name, final String status, List<ITask> runningTaskList, List<ITask> finishTasklist, List<ITask> failedTasklist) {
        // The database is updated before remainTaskList is read, so the remaining list already
        // excludes deleted finished tasks and reflects the new failure counts.
        TaskStatusModel model = new TaskStatusModel();
        model.status = status;
        model.taskGroup = name;
        model.finishTaskList = new ArrayList<>();
        TaskContract.TaskModel task;
        for (ITask task1 : finishTasklist) {
            task = task1.task;
            model.finishTaskList.add(task);
            TaskDbHelper.getInstance(mContext).delTaskById(task.taskId, mUserId);
        }
        model.failedTaskList = new ArrayList<>();
        for (ITask task1 : failedTasklist) {
            task = task1.task;
            model.failedTaskList.add(task);
            TaskDbHelper.getInstance(mContext).addTaskFailTimes(task.taskId, mUserId);
        }
        model.remainTaskList = TaskDbHelper.getInstance(mContext).getTasksByTaskGroup(name, mUserId);

        // After a finished batch, observers are told first. Then, 3000 ms later on the main
        // thread, the group's tasks are reloaded from the database with the fail-times limit of 3
        // and submitted again. Once that reload is empty, startByTaskGroup returns and the cycle
        // ends.
        if ("finish".equals(status)) {
            this.notifyTaskStatus(model);
            // 执行完一批再执行第二批
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<TaskContract.TaskModel> models = TaskDbHelper.getInstance(mContext).getTasksByTaskGroupLimitFailTimes(name, mUserId, 3);
                    startByTaskGroup(name, models);
                }
            }, 3000);

        } else if ("cancel".equals(status)) {
            this.notifyTaskStatus(model);
        } else if ("start".equals(status)) {
            // Only the "start" status fills runningTaskList; the other statuses leave it at the
            // model's default. Statuses other than finish, cancel and start notify no one.
            model.runningTaskList = new ArrayList<>();
            for (ITask task1 : runningTaskList) {
                task = task1.task;
                model.runningTaskList.add(task);
            }
            this.notifyTaskStatus(model);
        }
    }

    public void stop() {
        try {
            CNLog.d("AsyncTaskManager.stop");
            if (taskGroups != null) {
                // Only groups in the last start snapshot are shut down. Clearing the snapshot
                // makes a second stop a no-op for executors.
                for (String groupName : taskGroups.keySet()) {
                    TaskExecutor taskExecutor = taskGroupExecutor.get(groupName);
                    if (taskExecutor != null) {
                        taskExecutor.shutdown();
                    }
                }
                taskGroups = null;
            }
            isStart.set(false);
        } catch (Exception e) {
            CNLog.e("AsyncTaskManager.stop", e.getMessage(), e);
        }
    }

    public void addObserver(TaskStatusObserver observer) {
        if (observer == null) return;
        // Registering the same observer twice has no effect, so each observer hears every status
        // change once.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(TaskStatusObserver observer) {
        if (observer == null) return;
        mObservers.remove(observer);
    }

    public void removeAllObservers() {
        mObservers.clear();
    }

    public void notifyTaskStatus(TaskStatusModel status) {
        CNLog.d("AsyncTaskManager.notifyTaskStatus", status.toString());
        if (mObservers != null && mObservers.size() > 0) {
            // Observers are called in turn on whichever thread called notifyTaskStatus.
            for (TaskStatusObserver observer : mObservers) {
                observer.onTaskStatusChange(status);
            }
        }
    }

    private AtomicBoolean isStart = new AtomicBoolean(false);

    /**
     * Maps a task-type tag to the factory that builds ITask instances for startByTaskGroup. A new
     * registration under the same tag replaces the old one.
     */
    private final Map<String, ITaskExtension> mTaskExtensions = new HashMap<>();

    public void registerTaskExtension(String tag, ITaskExtension extension) {
        mTaskExtensions.put(tag, extension);
    }

    public void unregisterTaskExtension(String tag) {
        mTaskExtensions.remove(tag);
    }

    public void addTask(TaskContract.TaskModel model) {
        if (model != null) {
            // The task is only stored under the current user; it runs once a later start or finish
            // reload picks it up.
            model.userId = mUserId;
            TaskDbHelper.getInstance(mContext).addTask(model);
        }
    }

    public ITaskExtension getTaskExtension(String tag) {
        return mTaskExtensions.get(tag);
    }

    public void release() {
        try {
            // Detaches only the network observer and stops the detector; executors keep whatever
            // they are already running.
            NetStatusDetector.getInstance(mContext).removeObserver(netStatusObserver);
            NetStatusDetector.getInstance(mContext).stop();
        } catch (Exception e) {
            CNLog.e("AsyncTaskManager.release", e.getMessage(), e);
        }
    }
}
