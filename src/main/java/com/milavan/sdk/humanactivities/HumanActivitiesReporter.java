/*
 * Gathers recognition results and turns them into async upload tasks. queue buffers each model and
 * notifies the listener; once 12 are held, it wraps the batch into one task and starts the task
 * manager. report sends a single model as its own task. Both build the same parameter map of biz
 * code, the model array as JSON text, and user id, and this map is stored as the task's extension
 * for the report task to parse back.
 */
package com.milavan.sdk.humanactivities;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.humanactivities.extension.HumanActivitiesReportExtension;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;

import java.util.HashMap;
import java.util.Map;

public class HumanActivitiesReporter {
    protected static HumanActivitiesReporter INSTANCE;
    private Context mContext;
    private int REPORT_BUFFER_SIZE = 12;
    private JSONArray humanActivitiesUploadModelBuffer = new JSONArray(REPORT_BUFFER_SIZE);
    private UploadListener mUploadListener;

    /**
     * Keeps the context from the first call; later calls ignore their argument.
     */
    public static HumanActivitiesReporter getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new HumanActivitiesReporter(context);
        }
        return INSTANCE;
    }

    private HumanActivitiesReporter(Context context) {
        this.mContext = context;
    }

    public void registerListener(UploadListener listener) {
        mUploadListener = listener;
    }

    public void unregisterListener() {
        mUploadListener = null;
    }

    public synchronized void queue(HumanActivitiesUploadModel model) {
        humanActivitiesUploadModelBuffer.add(model);
        if (mUploadListener != null) {
            mUploadListener.onUpload(model);
        }
        // The twelfth queued model triggers the flush. A fresh array then replaces the buffer, so
        // the batch already serialized into the task is left alone.
        if (humanActivitiesUploadModelBuffer.size() >= REPORT_BUFFER_SIZE) {
            TaskContract.TaskModel taskModel = new TaskContract.TaskModel();
            taskModel.taskType = HumanActivitiesReportExtension.TASK_TYPE;
            taskModel.taskGroup = HumanActivitiesReportExtension.TASK_TYPE;
            taskModel.extension = JSON.toJSONString(buildDataParams(humanActivitiesUploadModelBuffer));
            AsyncTaskManager.getInstance(mContext).addTask(taskModel);
            AsyncTaskManager.getInstance(mContext).start();
            humanActivitiesUploadModelBuffer = new JSONArray(REPORT_BUFFER_SIZE);
        }
    }

    /**
     * Unlike queue, this does not buffer and does not call start on the task manager, and it
     * notifies the listener only after the task is added.
     */
    public void report(HumanActivitiesUploadModel model) {
        TaskContract.TaskModel taskModel = new TaskContract.TaskModel();
        taskModel.taskType = HumanActivitiesReportExtension.TASK_TYPE;
        taskModel.taskGroup = HumanActivitiesReportExtension.TASK_TYPE;
        JSONArray array = new JSONArray(1);
        array.add(model);
        taskModel.extension = JSON.toJSONString(buildDataParams(array));
        AsyncTaskManager.getInstance(mContext).addTask(taskModel);
        if (mUploadListener != null) {
            mUploadListener.onUpload(model);
        }
    }


    private Map<String, String> buildDataParams(JSONArray humanActivitiesUploadModelBuffer) {
        Map<String, String> dataParam = new HashMap<>();
        dataParam.put("bizCode", HumanActivitiesConfig.bizCode);
        dataParam.put("identifiedBehaviors", humanActivitiesUploadModelBuffer.toJSONString());
        dataParam.put("userId", String.valueOf(HumanActivitiesConfig.customUserId));
        return dataParam;
    }

    public interface UploadListener {
        void onUpload(HumanActivitiesUploadModel model);
    }

}
