/*
 * Holds one delivery order as read from JSON by fastjson, whose @JSONField names map server keys
 * onto fields, and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor form a pair that must write and read the same fields in the same order and
 * with the same types. The nested ReceiverLabelListBean and the ServiceDetail are written as
 * parcelables inside that sequence. Several fields, such as checked, showHeader, headChecked,
 * status and messageType, carry no @JSONField name yet still travel through the parcel. mock
 * builds a randomly filled sample order.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.adapter.IOrderItem;

import java.util.List;
import java.util.Random;

public class DeliveryOrder implements Parcelable, IOrderItem {
    /**
     * SMS delivery states as plain int codes, 0 to 3.
     */
    public static final int SMS_STATUS_SENDING = 0;
    public static final int SMS_STATUS_SEND_SUCCESS = 1;
    public static final int SMS_STATUS_NOT_SEND = 2;
    public static final int SMS_STATUS_SEND_FAIL = 3;

    /**
     * Completion states as codes 0 to 3. A new order's status is 0, the same value as
     * STATUS_UN_FINISH.
     */
    public static final int STATUS_UN_FINISH = 0;
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_ASYNC_FINISH = 2;
    public static final int STATUS_STATION_FINISH = 3;

    @JSONField(name = "can_send_message")
    private boolean canSendMessage;
    @JSONField(name = "order_id")
    private String orderId;
    @JSONField(name = "mail_no")
    private String mailNo;
    @JSONField(name = "receiver_name")
    private String receiverName;
    @JSONField(name = "receiver_address")
    private String receiverAddress;
    @JSONField(name = "receiver_phone")
    private String receiverPhone;
    @JSONField(name = "distance")
    private int distance;
    @JSONField(name = "notification_count")
    private int notificationCount;
    /**
     * Coordinates are kept as text exactly as received; nothing in this class parses or checks
     * them.
     */
    @JSONField(name = "longitude")
    public String longitude;
    @JSONField(name = "latitude")
    public String latitude;
    @JSONField(name = "cannot_notification_prompt")
    private String prompt;
    @JSONField(name = "receiver_label_list")
    public ReceiverLabelListBean receiverLabelList;
    @JSONField(name = "order_label")
    private String orderLabel;
    @JSONField(name = "expire_label")
    private String expireLabel;

    /**
     * The -100 default matches none of the SMS_STATUS codes and stays in place when the JSON lacks
     * last_sms_status, so it shows that no value was supplied.
     */
    @JSONField(name = "last_sms_status")
    private int lastSmsStatus = -100;
    /**
     * Like lastSmsStatus, this keeps -100 when the JSON has no failed_sms_id.
     */
    @JSONField(name = "failed_sms_id")
    private long failedSmsId = -100L;

    @JSONField(name = "gmt_modified")
    private long gmtModifiedTime;
    @JSONField(name = "other_attrs")
    private String otherArrs;
    @JSONField(name = "poi_id")
    private String poiId;
    @JSONField(name = "poi_label")
    private String poiLabel;
    @JSONField(name = "usr_word")
    private String userWord;
    @JSONField(name = "usr_word_read")
    private boolean userWordRead;
    /**
     * These three flags have no JSON name, start false, and are copied through the parcel as one
     * byte each.
     */
    private boolean checked;
    private boolean showHeader;
    private boolean headChecked;
    private int status;
    @JSONField(name = "receiver_mobile_phone")
    private String receiverMobilePhone;
    @JSONField(name = "group_id")
    private String groupId;
    @JSONField(name = "group_name")
    private String groupName;
    @JSONField(name = "orange_label")
    private boolean orangeLabel;
    @JSONField(name = "order_read")
    private boolean orderRead;

    @JSONField(name = "cp_code")
    private String cpCode;

    @JSONField(name = "deliverer_id")
    private long delivererId;
    @JSONField(name = "gmt_create")
    private long gmtCreate;
    @JSONField(name = "order_code")
    private String orderCode;
    @JSONField(name = "usr_word_id")
    private String usrWordId;
    public DeliveryOrder() {
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel format. DeliveryOrder(Parcel) reads the same values in
     * the same sequence, so adding, removing or moving a field must change both methods, or every
     * later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeParcelable(this.receiverLabelList, flags);
        dest.writeString(this.orderId);
        dest.writeString(this.mailNo);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.receiverPhone);
        dest.writeInt(this.distance);
        dest.writeInt(this.notificationCount);
        // Each boolean becomes one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.canSendMessage ? (byte) 1 : (byte) 0);
        dest.writeString(this.prompt);
        dest.writeInt(this.status);
        dest.writeString(this.orderLabel);
        dest.writeString(this.expireLabel);
        dest.writeInt(this.lastSmsStatus);
        dest.writeLong(this.failedSmsId);
        dest.writeLong(this.gmtModifiedTime);
        dest.writeString(this.otherArrs);
        dest.writeString(this.poiId);
        dest.writeString(this.poiLabel);
        dest.writeString(this.userWord);
        dest.writeByte(this.userWordRead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showHeader ? (byte) 1 : (byte) 0);
        dest.writeByte(this.headChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.cpCode);
        dest.writeByte(this.orangeLabel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.orderRead ? (byte) 1 : (byte) 0);
        dest.writeLong(this.delivererId);
        dest.writeLong(this.gmtCreate);
        // messageType has no accessor in this class, so after construction it changes only through
        // the parcel.
        dest.writeInt(this.messageType);
        dest.writeString(this.orderCode);
        dest.writeString(this.receiverMobilePhone);
        dest.writeString(this.usrWordId);
        // writeParcelable writes a null marker for a missing serviceDetail, and the reader then
        // returns null.
        dest.writeParcelable(this.serviceDetail, flags);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isCanSendMessage() {
        return canSendMessage;
    }

    public void setCanSendMessage(boolean canSendMessage) {
        this.canSendMessage = canSendMessage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public ReceiverLabelListBean getReceiverLabelList() {
        return receiverLabelList;
    }

    public void setReceiverLabelList(ReceiverLabelListBean receiverLabelList) {
        this.receiverLabelList = receiverLabelList;
    }

    public String getOrderLabel() {
        return orderLabel;
    }

    public void setOrderLabel(String orderLabel) {
        this.orderLabel = orderLabel;
    }

    public String getExpireLabel() {
        return expireLabel;
    }

    public void setExpireLabel(String expireLabel) {
        this.expireLabel = expireLabel;
    }

    public int getLastSmsStatus() {
        return lastSmsStatus;
    }

    public void setLastSmsStatus(int lastSmsStatus) {
        this.lastSmsStatus = lastSmsStatus;
    }

    public long getFailedSmsId() {
        return failedSmsId;
    }

    public void setFailedSmsId(long failedSmsId) {
        this.failedSmsId = failedSmsId;
    }


    /**
     * Wraps the receiver's labels. In JSON, receiver_label_list is an object whose "string" key
     * holds the list.
     */
    public static class ReceiverLabelListBean implements Parcelable {
        @JSONField(name = "string")
        public List<String> labels;

        public ReceiverLabelListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeStringList pairs with createStringArrayList in the Parcel constructor; a null
            // list is written as a marker and read back as null.
            dest.writeStringList(this.labels);
        }

        protected ReceiverLabelListBean(Parcel in) {
            this.labels = in.createStringArrayList();
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild beans from a parcel.
         */
        public static final Creator<ReceiverLabelListBean> CREATOR = new Creator<ReceiverLabelListBean>() {
            @Override
            public ReceiverLabelListBean createFromParcel(Parcel source) {
                return new ReceiverLabelListBean(source);
            }

            @Override
            public ReceiverLabelListBean[] newArray(int size) {
                return new ReceiverLabelListBean[size];
            }
        };

        public List<String> getLabels() {
            return labels;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }
    }

    public long getGmtModifiedTime() {
        return gmtModifiedTime;
    }

    /**
     * Returns this so the call can be chained.
     */
    public DeliveryOrder setGmtModifiedTime(long gmtModifiedTime) {
        this.gmtModifiedTime = gmtModifiedTime;
        return this;
    }

    public String getOtherArrs() {
        return otherArrs;
    }

    public void setOtherArrs(String otherArrs) {
        this.otherArrs = otherArrs;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiLabel() {
        return poiLabel;
    }

    public void setPoiLabel(String poiLabel) {
        this.poiLabel = poiLabel;
    }

    public String getUserWord() {
        return userWord;
    }

    public void setUserWord(String userWord) {
        this.userWord = userWord;
    }

    public boolean isUserWordRead() {
        return userWordRead;
    }

    public void setUserWordRead(boolean userWordRead) {
        this.userWordRead = userWordRead;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean isHeadChecked() {
        return headChecked;
    }

    public void setHeadChecked(boolean headChecked) {
        this.headChecked = headChecked;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public boolean isOrangeLabel() {
        return orangeLabel;
    }

    public void setOrangeLabel(boolean orangeLabel) {
        this.orangeLabel = orangeLabel;
    }

    public boolean isOrderRead() {
        return orderRead;
    }

    public void setOrderRead(boolean orderRead) {
        this.orderRead = orderRead;
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it.
     */
    protected DeliveryOrder(Parcel in) {
        this.longitude = in.readString();
        this.latitude = in.readString();
        // Each nested parcelable is read with its own class's loader so the framework can
        // instantiate that type.
        this.receiverLabelList = in.readParcelable(ReceiverLabelListBean.class.getClassLoader());
        this.orderId = in.readString();
        this.mailNo = in.readString();
        this.receiverName = in.readString();
        this.receiverAddress = in.readString();
        this.receiverPhone = in.readString();
        this.distance = in.readInt();
        this.notificationCount = in.readInt();
        this.canSendMessage = in.readByte() != 0;
        this.prompt = in.readString();
        this.status = in.readInt();
        this.orderLabel = in.readString();
        this.expireLabel = in.readString();
        this.lastSmsStatus = in.readInt();
        this.failedSmsId = in.readLong();
        this.gmtModifiedTime = in.readLong();
        this.otherArrs = in.readString();
        this.poiId = in.readString();
        this.poiLabel = in.readString();
        this.userWord = in.readString();
        this.userWordRead = in.readByte() != 0;
        this.checked = in.readByte() != 0;
        this.showHeader = in.readByte() != 0;
        this.headChecked = in.readByte() != 0;
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.cpCode = in.readString();
        this.orangeLabel = in.readByte() != 0;
        this.orderRead = in.readByte() != 0;
        this.delivererId = in.readLong();
        this.gmtCreate = in.readLong();
        this.messageType = in.readInt();
        this.orderCode = in.readString();
        this.receiverMobilePhone = in.readString();
        this.usrWordId = in.readString();
        this.serviceDetail = in.readParcelable(ServiceDetail.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild orders, and arrays of them, from a parcel.
     */
    public static final Creator<DeliveryOrder> CREATOR = new Creator<DeliveryOrder>() {
        @Override
        public DeliveryOrder createFromParcel(Parcel source) {
            return new DeliveryOrder(source);
        }

        @Override
        public DeliveryOrder[] newArray(int size) {
            return new DeliveryOrder[size];
        }
    };

    /**
     * The generator is seeded with the current time, so two calls in the same millisecond give
     * identical values. The ids come from random longs and may be negative. notificationCount
     * falls in 0 to 9, receiverPhone comes from a random int, and canSendMessage is random. The
     * name, address and note are fixed and distance is 100. Every other field keeps its default,
     * including lastSmsStatus at -100.
     */
    public static DeliveryOrder mock() {
        DeliveryOrder order = new DeliveryOrder();
        Random random = new Random(System.currentTimeMillis());
        order.orderId = Long.toString(random.nextLong());
        order.mailNo = Long.toString(random.nextLong());
        order.receiverName = "张三";
        order.receiverAddress = "示例区测试路1号示例园区";
        order.distance = 100;
        order.notificationCount = random.nextInt(10);
        order.receiverPhone = Long.toString(random.nextInt());
        order.canSendMessage = random.nextBoolean();
        order.userWord = "请放入自提柜";
        return order;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * True when receiverPhone is neither null nor empty; a string of spaces still counts as a
     * number.
     */
    public boolean hasPhoneNumber() {
        return !TextUtils.isEmpty(receiverPhone);
    }

    /**
     * Selection follows the same rule as having a phone number.
     */
    public boolean canBeSelected() {
        return hasPhoneNumber();
    }

    /**
     * Both a phone number and the canSendMessage flag are needed. For example, phone "123" with
     * the flag false gives false.
     */
    public boolean canSendSMS() {
        return !TextUtils.isEmpty(receiverPhone) && canSendMessage;
    }

    /**
     * messageType defaults to 0 and is filled only through the parcel.
     */
    private int messageType;
    /**
     * Filled from the JSON key service_order and written last in the parcel.
     */
    @JSONField(name = "service_order")
    private ServiceDetail serviceDetail;

    public ServiceDetail getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(ServiceDetail serviceDetail) {
        this.serviceDetail = serviceDetail;
    }
}
