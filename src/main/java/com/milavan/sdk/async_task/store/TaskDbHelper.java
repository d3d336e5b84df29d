package com.milavan.sdk.async_task.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.async_task.model.TaskContract.TaskEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The task table of AsyncTaskManager, one row per stored task and user. The file lies in
 * AsyncTaskManager's outer database folder when one is set, else with the app's databases.
 */
public class TaskDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "async_task.db";
    private static final int DB_VERSION = 1;
    private static volatile TaskDbHelper INSTANCE;

    public static TaskDbHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (TaskDbHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskDbHelper(context.getApplicationContext(), dbName());
                }
            }
        }
        return INSTANCE;
    }

    private static String dbName() {
        String dir = AsyncTaskManager.getOuterDBDir();
        if (!TextUtils.isEmpty(dir) && (new File(dir).isDirectory() || new File(dir).mkdirs())) {
            return dir + File.separator + DB_NAME;
        }
        return DB_NAME;
    }

    private TaskDbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TaskEntry.TABLE_NAME + " ("
                + TaskEntry.COLUMN_NAME_TASK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TaskEntry.COLUMN_NAME_USER_ID + " TEXT, "
                + TaskEntry.COLUMN_NAME_TASK_TYPE + " TEXT, "
                + TaskEntry.COLUMN_NAME_TASK_GROUP + " TEXT, "
                + TaskEntry.COLUMN_NAME_FAIL_TIMES + " INTEGER DEFAULT 0, "
                + TaskEntry.COLUMN_NAME_EXTENSION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void addTask(TaskContract.TaskModel model) {
        long id = getWritableDatabase().insert(TaskEntry.TABLE_NAME, null, model.toContentValues());
        if (id > 0) {
            model.taskId = (int) id;
        }
    }

    public synchronized void delTaskById(int taskId, String userId) {
        getWritableDatabase().delete(TaskEntry.TABLE_NAME, TaskEntry.COLUMN_NAME_TASK_ID + "=? AND "
                + TaskEntry.COLUMN_NAME_USER_ID + "=?", new String[]{String.valueOf(taskId), String.valueOf(userId)});
    }

    public synchronized void addTaskFailTimes(int taskId, String userId) {
        getWritableDatabase().execSQL("UPDATE " + TaskEntry.TABLE_NAME + " SET " + TaskEntry.COLUMN_NAME_FAIL_TIMES
                + "=" + TaskEntry.COLUMN_NAME_FAIL_TIMES + "+1 WHERE " + TaskEntry.COLUMN_NAME_TASK_ID + "=? AND "
                + TaskEntry.COLUMN_NAME_USER_ID + "=?", new Object[]{taskId, String.valueOf(userId)});
    }

    /**
     * All stored tasks of the user, by task group, each group in insertion order.
     */
    public synchronized Map<String, List<TaskContract.TaskModel>> getTaskGroup(String userId) {
        Map<String, List<TaskContract.TaskModel>> groups = new LinkedHashMap<>();
        for (TaskContract.TaskModel model : query(TaskEntry.COLUMN_NAME_USER_ID + "=?", new String[]{String.valueOf(userId)})) {
            List<TaskContract.TaskModel> list = groups.get(model.taskGroup);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(model.taskGroup, list);
            }
            list.add(model);
        }
        return groups;
    }

    public synchronized List<TaskContract.TaskModel> getTasksByTaskGroup(String taskGroup, String userId) {
        return query(TaskEntry.COLUMN_NAME_TASK_GROUP + "=? AND " + TaskEntry.COLUMN_NAME_USER_ID + "=?",
                new String[]{String.valueOf(taskGroup), String.valueOf(userId)});
    }

    /**
     * The group's tasks that have failed fewer than maxFailTimes times.
     */
    public synchronized List<TaskContract.TaskModel> getTasksByTaskGroupLimitFailTimes(String taskGroup, String userId, int maxFailTimes) {
        return query(TaskEntry.COLUMN_NAME_TASK_GROUP + "=? AND " + TaskEntry.COLUMN_NAME_USER_ID + "=? AND "
                        + TaskEntry.COLUMN_NAME_FAIL_TIMES + "<?",
                new String[]{String.valueOf(taskGroup), String.valueOf(userId), String.valueOf(maxFailTimes)});
    }

    private List<TaskContract.TaskModel> query(String selection, String[] args) {
        List<TaskContract.TaskModel> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TaskEntry.TABLE_NAME, null, selection, args, null, null,
                TaskEntry.COLUMN_NAME_TASK_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                result.add(TaskContract.TaskModel.parse(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
