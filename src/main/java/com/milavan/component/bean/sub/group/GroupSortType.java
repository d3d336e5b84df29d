package com.milavan.component.bean.sub.group;

/**
 * How a custom group sorts: the field it sorts its orders by and the group's priority among groups.
 */
public class GroupSortType {
    private String sortField;
    private int groupPriority;

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public int getGroupPriority() {
        return groupPriority;
    }

    public void setGroupPriority(int groupPriority) {
        this.groupPriority = groupPriority;
    }
}
