/*
 * Locker group data mapped from JSON by fastjson using snake_case keys.
 */
package com.milavan.sdk.deliveryorderlist;

import com.alibaba.fastjson.annotation.JSONField;

public class DeliveryLockerGroup {
    @JSONField(name = "group_id")
    public String groupId;// 格口id
    @JSONField(name = "total_cells")
    public int totalCells;// 总格点数
    @JSONField(name = "total_lockers")
    public int totalLockers;// 当前格口数
}
