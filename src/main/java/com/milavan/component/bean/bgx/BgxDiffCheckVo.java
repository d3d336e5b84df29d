/*
 * Holds a diff result as three lists: removed batch-group ids, removed task ids and updated Taking
 * records. Setters store the list references as given, and any field may stay null; toString
 * allows for this.
 */
package com.milavan.component.bean.bgx;

import com.milavan.component.itemview.data.Taking;

import java.util.List;

public class BgxDiffCheckVo {

    private List<String> removedBatchGroupIds;

    private List<String> removedTaskIds;

    private List<Taking> updatedTaskList;

    public List<Taking> getUpdatedTaskList() {
        return updatedTaskList;
    }

    public void setUpdatedTaskList(List<Taking> updatedTaskList) {
        this.updatedTaskList = updatedTaskList;
    }

    public List<String> getRemovedTaskIds() {
        return removedTaskIds;
    }

    public void setRemovedTaskIds(List<String> removedTaskIds) {
        this.removedTaskIds = removedTaskIds;
    }

    public List<String> getRemovedBatchGroupIds() {
        return removedBatchGroupIds;
    }

    public void setRemovedBatchGroupIds(List<String> removedBatchGroupIds) {
        this.removedBatchGroupIds = removedBatchGroupIds;
    }

    /**
     * Reports counts only, counting a null list as zero; for example, 3 removed task ids, a null
     * group list and 5 updated tasks give "remove:3|0  ups:5".
     */
    @Override
    public String toString() {
        return "remove:" + (removedTaskIds == null ? 0 : removedTaskIds.size()) + "|" + (removedBatchGroupIds == null ? 0 : removedBatchGroupIds.size()) + "  " +
                "ups:" + (updatedTaskList == null ? 0 : updatedTaskList.size());
    }
}
