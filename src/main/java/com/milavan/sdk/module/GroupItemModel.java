/*
 * Adapter group row state: counts, group identity, a checked flag and a free-chest count.
 */
package com.milavan.sdk.module;

import com.milavan.sdk.common.base.adapter.IGroupItem;

public class GroupItemModel
        implements IGroupItem {
    public int completeCount;
    public int toDispatchCount;
    public boolean checked;
    public String groupName;
    public String groupId;
    /**
     * Starts at -1 instead of 0, so it differs from a real count of zero until assigned.
     */
    public int freeChestNumber = -1;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
