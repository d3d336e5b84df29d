/*
 * Keeps the tasks in flight, keyed by request key, so a request with the same key can join a
 * running task. The map is static, so every instance shares the same entries.
 */
package com.milavan.supernetsdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TaskManager {

    private static TaskManager instance;

    private static final Map<String, CNTask> mTaskMap = new HashMap<>();

    public static TaskManager getInstance() {
        if (null == instance) {
            instance = new TaskManager();
        }
        return instance;
    }

    public boolean checkExist(String taskId) {
        boolean result = false;

        if (mTaskMap.containsKey(taskId)) {
            result = true;
        }
        return result;
    }

    public boolean addTask(String taskId, CNTask task) {
        // Refuses an empty key or a null task by returning false; an existing key is overwritten.
        if (!TextUtils.isEmpty(taskId) && null != task) {
            mTaskMap.put(taskId, task);
            return true;
        }
        return false;
    }

    public boolean removeTask(String taskId){
        if (TextUtils.isEmpty(taskId)){
            return false;
        }
        // Returns false for an empty or unknown key, and true only when an entry was removed.
        if (checkExist(taskId)){
            mTaskMap.remove(taskId);
            return true;
        }
        return false;
    }

    public CNTask getTask(String taskId){
        if (checkExist(taskId)){
            return mTaskMap.get(taskId);
        }
        return null;
    }
}
