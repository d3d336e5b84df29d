/*
 * Plugs behavior-data uploads into the async task framework. The extension builds a task from a
 * stored task model, and the task parses the model's JSON extension into request parameters and
 * POSTs them through the mtop network wrapper. The result is mapped onto the task callback, so
 * only network errors and a missing response report failure.
 */
package com.milavan.sdk.humanactivities.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.async_task.ITask;
import com.milavan.sdk.async_task.ITaskExtension;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.humanactivities.mtop.CNMtopNetwork;
import com.milavan.sdk.humanactivities.mtop.CNMtopRequest;
import com.milavan.sdk.humanactivities.mtop.ICNMtopResultListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class HumanActivitiesReportExtension implements ITaskExtension {
    public static final String TASK_TYPE = "HumanActivitiesReportTask";

    @Override
    public ITask getTask(TaskContract.TaskModel task) {
        return new HumanActivitiesReportTask(task);
    }

    public static class HumanActivitiesReportTask extends ITask {

        public HumanActivitiesReportTask(TaskContract.TaskModel task) {
            super(task);
        }

        @Override
        public void run(final Callback callback) throws Exception {
            JSONObject taskParameters = JSON.parseObject(this.task.extension);
            CNMtopRequest request = new CNMtopRequest();
            request.setApiName("mtop.milavan.octans.identified.behavior.data.report");
            request.setVersion("1.0");
            request.setMethod(MethodEnum.POST);
            // Every value is read back as a string, so identifiedBehaviors stays the JSON text the
            // reporter stored.
            Map<String, String> dataParams = new HashMap<>(taskParameters.size());
            for (String key : taskParameters.keySet()) {
                dataParams.put(key, taskParameters.getString(key));
            }
            // A userId that is absent, null, or the text null (what the reporter writes for an
            // unset custom id) falls back to the userId carried on the task model.
            if (!dataParams.containsKey("userId") || dataParams.get("userId") == null || "null".equals(dataParams.get("userId"))) {
                dataParams.put("userId", this.task.userId);
            }
            request.dataParams = dataParams;
            CNMtopNetwork.getInstance().startRequest(request, new ICNMtopResultListener() {
                @Override
                public void onSuccess(MtopResponse response) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail(MtopResponse response) {
                    // Only a network error fails the task, and it passes the server's return
                    // message along.
                    if (response != null) {
                        if (response.isNetworkError()) {
                            if (callback != null) {
                                callback.onFailed(new Exception(response.getRetMsg()));
                            }
                        } else {
                            if (callback != null) {
                                // 非网络错误的失败也按成功处理
                                callback.onSuccess();
                            }
                        }

                    } else {
                        // A missing response is treated as a failure, with a fixed message.
                        if (callback != null) {
                            callback.onFailed(new Exception("同步失败"));
                        }
                    }
                }
            });
        }

    }
}
