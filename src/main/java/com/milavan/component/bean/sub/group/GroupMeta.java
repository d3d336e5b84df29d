/*
 * Holds a GroupSortType and the SortActor list that CustomGroup reads to classify a group and to
 * match orders, with plain accessors.
 */
package com.milavan.component.bean.sub.group;

import java.util.List;

public class GroupMeta {

    private GroupSortType sortType;
    /**
     * Package-private, so same-package code can reach the list directly. It is null until set,
     * which CustomGroup treats as having no items.
     */
    List<SortActor> groupConfigItems;

    public List<SortActor> getGroupConfigItems() {
        return groupConfigItems;
    }

    public void setGroupConfigItems(List<SortActor> groupConfigItems) {
        this.groupConfigItems = groupConfigItems;
    }

    public GroupSortType getSortType() {
        return sortType;
    }

    public void setSortType(GroupSortType sortType) {
        this.sortType = sortType;
    }
}
