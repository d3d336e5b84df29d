/*
 * Fetches the task-bar commands and hands them to CNCTaskCenter. loadTask runs a TaskCenterRequest
 * as a sub-step of a workflow, and the next action refreshes the tasks only when the wrapped reply
 * reports success.
 */
package com.milavan.cs.home.task;

import com.milavan.one.hybrid.common.taskcenter.CNCTaskCenter;
import com.milavan.sdk.top.model.TopDataWrap;

import workflow.Work;
import workflow.action.Action;

public class TaskManager {

    public static void loadTask(){
        try {
            Work.make()
                    .sub(new TaskCenterRequest().startAction())
                    .next(new Action<TopDataWrap<TaskCenterResponse>, TaskCenterResponse>() {
                        @Override
                        public TaskCenterResponse call(TopDataWrap<TaskCenterResponse> responseTopDataWrap) {
                            // On a failed reply, the task center's list is left as it was.
                            if (responseTopDataWrap.is_success) {
                                CNCTaskCenter.getInstance().refreshTasks(responseTopDataWrap.data.getCommands());
                            }
                            return null;
                        }
                    }).flow();
        } catch (Exception e) {
            // Exceptions that reach this catch are printed and swallowed, so callers never see a
            // failure.
            e.printStackTrace();
        }
    }

}
