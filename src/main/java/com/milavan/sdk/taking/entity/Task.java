/*
 * Models one pickup task that fastjson fills from JSON and that Android passes between components
 * as a Parcelable. Each JSONField annotation maps a snake_case key to its field. The Parcel
 * constructor and writeToParcel let the Booking superclass handle its own fields first. They then
 * move this class's scalar fields in one fixed order, which both methods must share.
 */
package com.milavan.sdk.taking.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.model.Booking;

import java.util.List;

public class Task extends Booking implements Parcelable {

    @JSONField(name = "order_id")
    public String orderId;
    @JSONField(name = "dispatch_type")
    public int dispatchType;
    @JSONField(name = "end_time")
    public String endTime;
    @JSONField(name = "end_time_desc")
    public String endTimeDesc;
    @JSONField(name = "expect_got_date_long")
    public long expectGotTime;
    @JSONField(name = "expire")
    public boolean isTimeout;
    @JSONField(name = "got_date")
    public String gotDate;
    @JSONField(name = "task_id")
    public int taskId;
    @JSONField(name = "mail_no")
    public String mailNo;
    @JSONField(name = "order_code")
    public String orderCode;
    @JSONField(name = "order_type")
    public int orderType;
    /**
     * Still mapped from JSON and written to and read from the parcel, so removing it means
     * dropping the read and the write at matching positions.
     */
    @Deprecated
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "status_desc")
    public String statusDesc;
    @JSONField(name = "time_type")
    public int timeType;
    @JSONField(name = "task_label")
    public String label;
    @JSONField(name = "task_label_id")
    public int labelId;
    @JSONField(name = "validate_status_int")
    public int validateStatus;
    @JSONField(name = "validate_status_desc")
    public String validateStatusDesc;
    @JSONField(name = "grasp_date")
    public String graspDate;
    /**
     * Starts at -1 rather than 0, so a Task built with the no-arg constructor from JSON lacking
     * package_send_type stays distinct from DOOR_TO_DOOR_PICK_UP_PACKAGE_SEND_TYPE (0).
     */
    @JSONField(name = "package_send_type")
    public int packageSendType = -1;
    @JSONField(name = "package_send_type_desc")
    public String packageSendTypeDesc;
    @JSONField(name = "end_type")
    public int endType;
    @JSONField(name = "got_order_spend_time")
    public long gotOrderSpendTime;
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "pay_status")
    public int payStatus;
    @JSONField(name = "cp_icon_url")
    public String cpIconUrl;
    @JSONField(name = "gmt_create")
    public String gmtCreate;
    @JSONField(name = "if_read")
    public boolean ifRead;
    @JSONField(name = "pay_type_desc")
    public String payTypeDesc;
    @JSONField(name = "sender_address")
    public String senderAddress;
    @JSONField(name = "sender_ali_phone")
    public String senderAliPhone;
    @JSONField(name = "receiver_province")
    public String receiverProvince;
    @JSONField(name = "real_price")
    public String realPrice;
    @JSONField(name = "goods_type")
    public String goodsType;

    @JSONField(name = "has_read")
    public boolean hasBeenRead;
    /**
     * The ints 0 to 3 match ReassignStatus.value; nothing here converts between them, so callers
     * compare this int with that enum's value.
     */
    @JSONField(name = "assign_status")
    public int assignStatus; // 改派状态 0-未改派 1-改派中 2-改派成功 3-改派失败

    /**
     * Filled only from JSON; the parcel methods neither write nor read it, so a Task recreated
     * from a Parcel has orderTags null.
     */
    @JSONField(name = "order_tags")
    public OrderTags orderTags;

    public static class OrderTags {
        @JSONField(name = "order_tag")
        public List<Tag> tags;

        public static class Tag {
            @JSONField(name = "name")
            public String name;
            @JSONField(name = "argb_color")
            public int color;
        }
    }

    public static final int LABEL_COMPANY = 0x1;
    public static final int LABEL_FOLLOW_ORDER = 0x2;
    public static final int DOOR_TO_DOOR_PICK_UP_PACKAGE_SEND_TYPE = 0; // 上门取件寄件类型
    /**
     * Neither 20 nor 30 appears among the StatusCode values below, so these constants and that
     * enum are separate code sets.
     */
    public static final int STATUS_WAIT_COLLECT = 20; // 表示待揽件状态
    public static final int STATUS_WAIT_SUBMIT_MAIL = 30; // 表示待寄件


    /**
     * Builds an empty task with Java defaults, except packageSendType, which stays -1.
     */
    public Task() {
    }

    /**
     * super(in) first consumes the Booking fields, then each field is read in exactly the order
     * writeToParcel writes it; adding, removing or reordering one side without the other shifts
     * every later read onto the wrong bytes. Booleans come back from single bytes, any nonzero
     * byte meaning true.
     */
    protected Task(Parcel in) {
        super(in);
        orderId = in.readString();
        dispatchType = in.readInt();
        endTime = in.readString();
        endTimeDesc = in.readString();
        expectGotTime = in.readLong();
        isTimeout = in.readByte() != 0;
        gotDate = in.readString();
        taskId = in.readInt();
        mailNo = in.readString();
        orderCode = in.readString();
        orderType = in.readInt();
        status = in.readInt();
        statusDesc = in.readString();
        timeType = in.readInt();
        label = in.readString();
        labelId = in.readInt();
        validateStatus = in.readInt();
        validateStatusDesc = in.readString();
        graspDate = in.readString();
        packageSendType = in.readInt();
        packageSendTypeDesc = in.readString();
        endType = in.readInt();
        gotOrderSpendTime = in.readLong();
        id = in.readInt();
        payStatus = in.readInt();
        cpIconUrl = in.readString();
        gmtCreate = in.readString();
        ifRead = in.readByte() != 0;
        payTypeDesc = in.readString();
        senderAddress = in.readString();
        senderAliPhone = in.readString();
        receiverProvince = in.readString();
        realPrice = in.readString();
        goodsType = in.readString();
        hasBeenRead = in.readByte() != 0;
        assignStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(orderId);
        dest.writeInt(dispatchType);
        dest.writeString(endTime);
        dest.writeString(endTimeDesc);
        dest.writeLong(expectGotTime);
        dest.writeByte((byte) (isTimeout ? 0x01 : 0x00));
        dest.writeString(gotDate);
        dest.writeInt(taskId);
        dest.writeString(mailNo);
        dest.writeString(orderCode);
        dest.writeInt(orderType);
        dest.writeInt(status);
        dest.writeString(statusDesc);
        dest.writeInt(timeType);
        dest.writeString(label);
        dest.writeInt(labelId);
        dest.writeInt(validateStatus);
        dest.writeString(validateStatusDesc);
        dest.writeString(graspDate);
        dest.writeInt(packageSendType);
        dest.writeString(packageSendTypeDesc);
        dest.writeInt(endType);
        dest.writeLong(gotOrderSpendTime);
        dest.writeInt(id);
        dest.writeInt(payStatus);
        dest.writeString(cpIconUrl);
        dest.writeString(gmtCreate);
        dest.writeByte((byte) (ifRead ? 0x01 : 0x00));
        dest.writeString(payTypeDesc);
        dest.writeString(senderAddress);
        dest.writeString(senderAliPhone);
        dest.writeString(receiverProvince);
        dest.writeString(realPrice);
        dest.writeString(goodsType);
        dest.writeByte((byte) (hasBeenRead ? 0x01 : 0x00));
        dest.writeInt(assignStatus);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Factory Android uses to recreate Task objects and arrays; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    /**
     * Codes for assignStatus, each with its Chinese label.
     */
    public enum ReassignStatus {
        NOT_REASSIGNED(0, "未改派"),
        REASSIGNING(1, "改派中"),
        REASSIGN_SUCCEEDED(2, "改派成功"),
        REASSIGN_FAILED(3, "改派失败")
        ;
        public final int value;
        public final String desc;

        ReassignStatus(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }
    }

    /**
     * Status codes with Chinese labels; the values skip 3 and jump from 12 to 98 and 99, so match
     * codes by value, never by ordinal.
     */
    public enum StatusCode {
        WAIT_FOR_PENDING_ORDER(1, "待接单"),
        WAIT_FOR_TAKE_ORDER(2, "待取件"),
        CANCELLED(4, "已取消"),
        WAIT_FOR_SUBMIT_MAIL_NO(5, "待回单"),
        NO_PAYED(6, "尚未支付"),
        TAKE_ORDER_SUCCESS(7, "已取件"),
        SUBMIT_MAIL_NO_SUCCESS(8, "已寄出"),
        REJECT_ORDER(9, "已拒收"),
        WAIT_FOR_CHECKOUT_ORDER(10, "待验收"),
        WAIT_FOR_TIMEOUT_CLOSE(11, "订单超时待关闭"),
        TASK_TIMEOUT_CLOSE(12, "订单超时关闭"),
        CLOSE(98, "已关闭"),
        FINISHED(99, "已完成");

        public final int value;
        public final String desc;

        StatusCode(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }
    }

}
