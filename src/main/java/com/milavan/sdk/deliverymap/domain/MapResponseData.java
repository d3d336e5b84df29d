/*
 * Map payload with total completed and pending counts plus the wrapped list of daily groups;
 * fastjson annotations map the differing JSON names onto these fields.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class MapResponseData {

    @JSONField(name = "complete_count")
    public int completeNum;

    @JSONField(name = "un_complete_count")
    public int undoNum;

    @JSONField(name = "daily_group_list")
    public OrderGroupListWrap groupNumList;

}
