/*
 * Gives Weex callers access to the shared CNCTaskCenter singleton. They can look up a task by
 * name, consume it by removing it, or register an executor for a task name. Every lookup replies
 * through the JS callback with a HybridResponse. The H5 side is inert: no actions are listed, and
 * onH5Event returns false.
 */
package com.milavan.one.hybrid.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.taskcenter.CNCTask;
import com.milavan.one.hybrid.common.taskcenter.CNCTaskCenter;
import com.milavan.one.hybrid.common.taskcenter.CNCTaskExecutor;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

/**
 * 提供给业务接入的TaskModule
 *
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class CNCTaskCenterModule extends BaseCNCHybridModule {


    @JSMethod
    public void getTaskWithParam(TaskModel params, JSCallback callback) {
        // Null params or an unknown task name both reply with a plain failure that carries no
        // message.
        if (params == null) {
            sendResultToWeex(callback, new HybridResponse(false));
            return;
        }
        CNCTask cncTask = CNCTaskCenter.getInstance().getTask(params.taskName);
        if (cncTask == null) {
            sendResultToWeex(callback, new HybridResponse(false));
        } else {
            // On success the found task itself is sent back as the response data.
            HybridResponse<CNCTask> response = new HybridResponse<>(true);
            response.setData(cncTask);
            sendResultToWeex(callback, response);
        }
    }

    @JSMethod
    public void markTaskConsumeWithParam(TaskModel params, JSCallback callback) {
        if (params == null) {
            sendResultToWeex(callback, new HybridResponse(false));
            return;
        }
        CNCTask cncTask = CNCTaskCenter.getInstance().getTask(params.taskName);
        if (cncTask == null) {
            // Only consumeStatus=true removes the task from the center. false still replies
            // success and leaves the task in place.
            sendResultToWeex(callback, new HybridResponse(false));
        } else if (params.consumeStatus) {
            //将这个Task标记为已经消费
            CNCTaskCenter.getInstance().removeTask(cncTask);
            sendResultToWeex(callback, new HybridResponse(true));
        } else {
            sendResultToWeex(callback, new HybridResponse(true));
        }

    }

    @JSMethod
    public void registerExecutorWithParam(final TaskModel params, final JSCallback callback) {
        // The executor's name is read from params each time it is asked for. doTask always sends a
        // failure response to this callback.
        CNCTaskExecutor taskExecutor = new CNCTaskExecutor() {
            @Override
            public String getTaskName() {
                return params.taskName;
            }

            @Override
            public void doTask() {
                sendResultToWeex(callback, new HybridResponse(false));
            }
        };
        CNCTaskCenter.getInstance().registerTaskExecutor(taskExecutor);
    }

    @Override
    public List<String> geH5PluginActions() {
        return null;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }

    // Bound from the Weex call's argument. consumeStatus defaults to false when it is absent.
    public static class TaskModel {
        //taskName
        public String taskName;

        //消费状态
        public boolean consumeStatus;
    }

}
