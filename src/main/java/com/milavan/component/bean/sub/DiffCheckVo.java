/*
 * Diff result for task lists. Single tasks are split into retained and removed Taking lists. Batch
 * tasks are given as retained Taking records plus Long ids of removed batches and of batches that
 * need a retry. Setters store the list references as given, and fields may stay null.
 */
package com.milavan.component.bean.sub;

import com.milavan.component.itemview.data.Taking;

import java.util.List;

public class DiffCheckVo {

    private List<Taking> retainedSingleTask;

    private List<Taking> removedSingleTask;

    private List<Taking> retainedBatchTask;

    private List<Long> removedBatchTaskId;

    /**
     * Not counted in toString, so retry ids never show up in that summary.
     */
    private List<Long> needRetryBatchTaskId;

    public List<Taking> getRetainedSingleTask() {
        return retainedSingleTask;
    }

    public void setRetainedSingleTask(List<Taking> retainedSingleTask) {
        this.retainedSingleTask = retainedSingleTask;
    }

    public List<Taking> getRemovedSingleTask() {
        return removedSingleTask;
    }

    public void setRemovedSingleTask(List<Taking> removedSingleTask) {
        this.removedSingleTask = removedSingleTask;
    }

    public List<Taking> getRetainedBatchTask() {
        return retainedBatchTask;
    }

    public void setRetainedBatchTask(List<Taking> retainedBatchTask) {
        this.retainedBatchTask = retainedBatchTask;
    }

    public List<Long> getRemovedBatchTaskId() {
        return removedBatchTaskId;
    }

    public void setRemovedBatchTaskId(List<Long> removedBatchTaskId) {
        this.removedBatchTaskId = removedBatchTaskId;
    }

    public List<Long> getNeedRetryBatchTaskId() {
        return needRetryBatchTaskId;
    }

    public void setNeedRetryBatchTaskId(List<Long> needRetryBatchTaskId) {
        this.needRetryBatchTaskId = needRetryBatchTaskId;
    }

    /**
     * Shows removed counts as single|batch and retained counts as single|batch, counting a null
     * list as zero; for example, 2 removed singles, 1 removed batch id, 4 retained singles and a
     * null batch list give "remove:2|1  ups:4|0".
     */
    @Override
    public String toString() {
        return "remove:" + (removedSingleTask == null ? 0 : removedSingleTask.size()) + "|" + (removedBatchTaskId == null ? 0 : removedBatchTaskId.size()) + "  " +
                "ups:" + (retainedSingleTask == null ? 0 : retainedSingleTask.size()) + "|" + (retainedBatchTask == null ? 0 : retainedBatchTask.size());
    }
}
