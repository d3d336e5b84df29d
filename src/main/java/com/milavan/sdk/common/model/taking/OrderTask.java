/*
 * Carries one order task as public fields that fastjson fills from snake_case keys, on top of what
 * Booking holds, and is marked as an ApiModel. Prices, package type, order source and order id are
 * kept as the strings received. The sender coordinates start just outside the legal ranges, so
 * isPositionOk can tell a task whose JSON carried a position from one whose JSON did not.
 */
package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.model.Booking;
import com.milavan.sdk.top.model.ApiModel;

public class OrderTask extends Booking implements ApiModel {

    @JSONField(name = "order_id")
    public String orderId;
    @JSONField(name = "order_source_desc")
    public String orderSourceDesc;

    @JSONField(name = "package_type")
    public String packageType;

    /**
     * 加价的具体金额
     */
    @JSONField(name = "added_price")
    public String addedPrice;

    @JSONField(name = "order_source")
    public String orderSource;

    @JSONField(name = "receiver_address")
    public String receiverAddress;

    @JSONField(name = "receiver_province")
    public String receiverProvince;

    @JSONField(name = "sender_address")
    public String senderAddress;

    /**
     * -91 lies just below the latitude range -90 to 90 and marks a value not received. A real -90
     * still passes isPositionOk.
     */
    @JSONField(name = "sender_latitude")
    public double senderLatitude = -91;

    /**
     * -181 likewise sits just below -180. If only one coordinate arrives, the other keeps its
     * sentinel and isPositionOk stays false.
     */
    @JSONField(name = "sender_longitude")
    public double senderLongitude = -181;

    /** Whether the sender's position was given (both coordinates in their valid ranges). */
    @JSONField(serialize = false)
    public boolean isPositionOk() {
        // Both bounds are inclusive, so latitude 90 with longitude -180 counts as a valid
        // position. The serialize = false above keeps fastjson from writing this boolean getter
        // out as an extra property.
        return senderLatitude >= -90 && senderLatitude <= 90 && senderLongitude >= -180 && senderLongitude <= 180;
    }

    @JSONField(name = "sender_province")
    public String senderProvince;

    @JSONField(name = "sender_user_id")
    public long senderUserId;

    @JSONField(name = "sender_user_name")
    public String senderUserName;

    @JSONField(name = "task_id")
    public long taskId;

    @Override
    public String toString() {
        return "OrderTask{" +
                "addedPrice='" + addedPrice + '\'' +
                ", orderSource='" + orderSource + '\'' +
                ", packageType='" + packageType + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", receiverProvince='" + receiverProvince + '\'' +
                ", senderAddress='" + senderAddress + '\'' +
                ", senderLatitude=" + senderLatitude +
                ", senderLongitude=" + senderLongitude +
                ", senderProvince='" + senderProvince + '\'' +
                ", senderUserId=" + senderUserId +
                ", senderUserName='" + senderUserName + '\'' +
                ", taskId=" + taskId +
                ", orderId=" + orderId +
                ", orderSourceDesc='" + orderSourceDesc + '\'' +
                '}';
    }
}
