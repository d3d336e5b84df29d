/*
 * Pairs a list of CNDataGrid.GridDataGroup entries with a list of AssistTaskDTO entries through
 * plain accessors.
 */
package com.milavan.component.bean.sub.assist;

import com.milavan.component.ui.CNDataGrid;

import java.util.List;

public class AssistStatistics {

    /**
     * Both fields are package-private, so classes in this package can read or replace them without
     * the accessors; both start as null.
     */
    List<CNDataGrid.GridDataGroup> copilotDataDTOList;

    List<AssistTaskDTO> copilotTaskDTOList;

    public List<CNDataGrid.GridDataGroup> getCopilotDataDTOList() {
        return copilotDataDTOList;
    }

    public void setCopilotDataDTOList(List<CNDataGrid.GridDataGroup> copilotDataDTOList) {
        this.copilotDataDTOList = copilotDataDTOList;
    }

    public List<AssistTaskDTO> getCopilotTaskDTOList() {
        return copilotTaskDTOList;
    }

    public void setCopilotTaskDTOList(List<AssistTaskDTO> copilotTaskDTOList) {
        this.copilotTaskDTOList = copilotTaskDTOList;
    }

}
