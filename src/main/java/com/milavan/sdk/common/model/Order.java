/*
 * Holds one delivery order as parsed from JSON by fastjson, whose @JSONField names map snake_case
 * keys onto the fields, and passes it between Android components as a Parcelable that extends the
 * Booking parcel. The Parcel constructor and writeToParcel together define a single wire format:
 * Booking's data goes first, then this class's fields in one fixed order, with a null Date sent as
 * -1 and a nullable Boolean reduced to a byte. Several getters replace missing text with defaults.
 * Derived methods combine this order's timestamps with the carryout window inherited from Booking
 * to judge punctuality and to format the pickup duration. Equality and hashing rest on orderId
 * alone.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 订单实体类
 *
 */
public class Order extends Booking implements Parcelable {
    /**
     * 抢单订单
     */
    public static final int ORDERTYPE_GRASP = 10;
    /**
     * 企业订单
     */
    public static final int ORDERTYPE_COMPANY = 11;

    /**
     * 验证状态—待验证
     */
    public static final String VALIDATE_STATUS_DOING = "1";
    /**
     * 验证状态—审核失败
     */
    public static final String VALIDATE_STATUS_FAILED = "0";
    /**
     * 验证状态—审核成功
     */
    public static final String VALIDATE_STATUS_SUCCESS = "2";
    /**
     * 校验状态已经结束
     */
    public static final int VALIDATE_STATUS_FINISH = 99;

    /**
     * Held as text, which matches the String type of VALIDATE_STATUS_DOING, VALIDATE_STATUS_FAILED
     * and VALIDATE_STATUS_SUCCESS. VALIDATE_STATUS_FINISH is an int, so it cannot be compared with
     * this field directly.
     */
    @JSONField(name = "validate_status_code")
    private String validateStatusCode;
    @JSONField(name = "validate_status_desc")
    private String validateStatusDesc;

    /**
     * 普通寄件类型
     */
    public static final int COMMON_SEND_TYPE_CODE = 0;
    /**
     * 驿站柜送类型
     */
    public static final int CABINET_SEND_TYPE_CODE = 1;

    //退货信息
    @JSONField(name = "reject_reason")
    private String rejectReason;

    /**
     * The rejection image URL and the rejection reason above are both plain strings that stay null
     * when the JSON has no such key.
     */
    @JSONField(name = "reject_img_url")
    private String rejectImgUrl;

    @JSONField(name = "box_open_code")
    private String boxOpenCode;

    /**
     * As a primitive int this field defaults to 0 when send_type_code is absent, and 0 is the
     * value of COMMON_SEND_TYPE_CODE. CABINET_SEND_TYPE_CODE is 1.
     */
    @JSONField(name = "send_type_code")
    private int sendTypeCode;

    /**
     * 寄件方式名称 上门取件，快递柜自寄
     */
    @JSONField(name = "send_type_desc")
    private String sendTypeDesc;

    /**
     * Parcelled as epoch milliseconds, with null written as -1 and turned back into null on read.
     */
    @JSONField(name = "reject_package_time")
    private Date rejectPackageTime;

    /**
     * 放件鸟窝的截止时间
     */
    @JSONField(name = "put_in_box_deadline")
    public long putInBoxDeadline;


    public String getValidateStatusCode() {
        return validateStatusCode;
    }

    public void setValidateStatusCode(String validateStatusCode) {
        this.validateStatusCode = validateStatusCode;
    }

    public String getValidateStatusDesc() {
        return validateStatusDesc;
    }

    public void setValidateStatusDesc(String validateStatusDesc) {
        this.validateStatusDesc = validateStatusDesc;
    }

    @JSONField(name = "order_id")
    private String orderId;
    /**
     * Both orderType and the serviceType below are raw int codes. serviceType is filled from the
     * JSON key time_type, not from a key named after the field, so payloads must use time_type for
     * it to be set.
     */
    @JSONField(name = "order_type")
    private int orderType;

    /**
     * 下单/服务 类型
     */
    @JSONField(name = "time_type")
    private int serviceType;

    /**
     * 寄件人
     */
    @JSONField(name = "sender")
    private Custom sender;
    /**
     * 收件人
     */
    @JSONField(name = "receiver")
    private Custom receiver;

    /**
     * Kept as plain strings next to the sender and receiver objects. This class never derives one
     * from the other, so each has to be set on its own.
     */
    @JSONField(name = "source_address")
    private String sourceAddress;

    @JSONField(name = "receiver_address")
    private String receiverAddress;
    /**
     * 包裹的描述
     * */
    @JSONField(name = "package_detail")
    private String packageDetail;
    /**
     * 包裹种类
     * */
    @JSONField(name = "package_type")
    private String packageType;
    /**
     * 包裹图片
     * */
    @JSONField(name = "package_image_url")
    private String packageImageUrl;
    //包裹物流单号
    @JSONField(name = "package_mail_no")
    private String packageMailNo;
    //包裹快递公司名称
    @JSONField(name = "package_cp_name")
    private String packageCpName;
    /**
     * 初价格 *取件单基础价
     */
    @JSONField(name = "price")
    private double price;


    /**
     * 附加价格
     */
    @JSONField(name = "added_price")
    private double addedPrice;
    /**
     * 最后结果价（真实收入）
     */
    @JSONField(name = "real_price")
    private double realPrice;
    /**
     * 奖励金额
     */
    @JSONField(name = "reward")
    private double reward;
    /**
     * 奖励描述文本
     */
    @JSONField(name = "reward_desc")
    private String rewardDesc;
    /**
     * 惩罚金额
     */
    @JSONField(name = "punishment")
    private double punishment;

    //订单状态
    @JSONField(name = "order_status")
    private long orderStatus;
    /**
     * 用户Id
     */
    @JSONField(name = "user_id")
    private String userId;
    /**
     * 是否处理完成
     */
    @JSONField(name = "has_finished")
    private boolean hasFinished;
    /**
     * 是否能够获得奖励
     */
    @JSONField(name = "have_reward")
    private Boolean haveReword;

    /**
     * A Boolean wrapper rather than a primitive, so it stays null when show_reward is missing from
     * the JSON. A null value is parcelled as 0 and comes back as false, not null.
     */
    @JSONField(name = "show_reward")
    private Boolean showReward;

    /**
     * 发货人Id
     */
    @JSONField(name = "sender_id")
    private String senderId;
    /**
     * 申请订单时间
     */
    @JSONField(name = "apply_order_time")
    private Date applyOrderTime;
    /**
     * 创建订单时间
     */
    @JSONField(name = "create_time")
    private Date createTime;
    /**
     * 拿到包裹的时间
     */
    @JSONField(name = "take_package_time")
    private Date takePackageTime;
    /**
     * 提交快递单号的时间
     */
    @JSONField(name = "submit_mailno_time")
    private Date submitMailnoTime;
    /**
     * 订单状态的描述
     */
    @JSONField(name = "order_status_desc")
    private String orderStatusDesc;
    /**
     * 支付状态
     */
    @JSONField(name = "pay_state")
    private int payState;

    /**
     * 位置信息
     */
    @JSONField(name = "poi")
    private String poi;

    /** 预计取件时间 */
    @Deprecated
    private long predictGotDate;

    @JSONField(name = "start_price")
    private float firstWeightPrice;

    @JSONField(name = "start_weight")
    private float firstWeight;


    @JSONField(name = "continued_heavy_price")
    private float addedWeightPrice;

    @JSONField(name = "continued_heavy")
    private float addedWeight;

    /**
     * 订单来源
     * */
    @JSONField(name = "source_tag")
    private String sourceTag;

    /**
     * 订单来源名称
     */
    @JSONField(name = "order_source_name")
    private String orderSourceName;

    /**
     * Android looks up this static CREATOR to rebuild instances. Both callbacks delegate to the
     * Parcel constructor or to a plain array allocation.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public Order() {
    }

    /**
     * Reads must follow the exact order and types that writeToParcel writes. super(in) comes first
     * because super.writeToParcel runs first, and any field added to one method needs a matching
     * entry at the same position in the other.
     */
    protected Order(Parcel in) {
        super(in);
        this.orderId = in.readString();
        this.orderType = in.readInt();
        this.serviceType = in.readInt();
        this.sender = in.readParcelable(Custom.class.getClassLoader());
        this.receiver = in.readParcelable(Custom.class.getClassLoader());
        this.sourceAddress = in.readString();
        this.receiverAddress = in.readString();
        this.packageDetail = in.readString();
        this.packageType = in.readString();
        this.packageImageUrl = in.readString();
        this.packageMailNo = in.readString();
        this.packageCpName = in.readString();
        this.price = in.readDouble();
        this.addedPrice = in.readDouble();
        this.realPrice = in.readDouble();
        this.reward = in.readDouble();
        this.rewardDesc = in.readString();
        this.punishment = in.readDouble();
        this.orderStatus = in.readLong();
        this.userId = in.readString();
        // Booleans travel as one byte, and only 1 reads back as true.
        this.hasFinished = in.readByte() == 1;
        // haveReword and showReward are Boolean wrappers. A null written as 0 is restored here as
        // false, so a round trip never keeps null.
        this.haveReword = in.readByte() == 1;
        this.showReward = in.readByte() == 1;
        this.senderId = in.readString();
        // Dates travel as epoch milliseconds, and -1 marks null. For example, a null
        // applyOrderTime is written as -1 and read back as null, while 1,000 becomes new
        // Date(1000).
        long applyTime = in.readLong();
        this.applyOrderTime = applyTime == -1L ? null : new Date(applyTime);
        long createTime = in.readLong();
        this.createTime = createTime == -1L ? null : new Date(createTime);
        long takePackageTime = in.readLong();
        this.takePackageTime = takePackageTime == -1L ? null : new Date(takePackageTime);
        long submitMailnoTime = in.readLong();
        this.submitMailnoTime = submitMailnoTime == -1L ? null : new Date(submitMailnoTime);
        this.orderStatusDesc = in.readString();
        this.payState = in.readInt();
        this.poi = in.readString();
        // predictGotDate is still part of the parcel layout even though its getter is deprecated.
        // Removing it would shift every later field.
        this.predictGotDate = in.readLong();
        this.validateStatusCode = in.readString();
        this.validateStatusDesc = in.readString();
        this.firstWeightPrice = in.readFloat();
        this.firstWeight = in.readFloat();
        this.addedWeightPrice = in.readFloat();
        this.addedWeight = in.readFloat();
        this.sourceTag = in.readString();
        this.orderSourceName = in.readString();
        // courierCanCancel is declared near the end of the class, but its slot here is fixed by
        // the write order, right after orderSourceName. Declaration order in the class has no
        // effect on the parcel.
        this.courierCanCancel = in.readByte() == 1;
        this.rejectReason = in.readString();
        this.rejectImgUrl = in.readString();
        this.boxOpenCode = in.readString();
        this.sendTypeCode = in.readInt();
        this.sendTypeDesc = in.readString();
        long rejectPackageTime = in.readLong();
        this.rejectPackageTime = rejectPackageTime == -1L ? null : new Date(rejectPackageTime);
        // putInBoxDeadline is the last value in the layout. Any new field should be appended after
        // it in both this constructor and writeToParcel.
        this.putInBoxDeadline = in.readLong();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }


    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getApplyOrderTime() {
        return applyOrderTime;
    }

    public void setApplyOrderTime(Date applyOrderTime) {
        this.applyOrderTime = applyOrderTime;
    }

    public Date getTakePackageTime() {
        return takePackageTime;
    }

    public void setTakePackageTime(Date takePackageTime) {
        this.takePackageTime = takePackageTime;
    }

    public Date getSubmitMailnoTime() {
        return submitMailnoTime;
    }

    public void setSubmitMailnoTime(Date submitMailnoTime) {
        this.submitMailnoTime = submitMailnoTime;
    }

    public Custom getSender() {
        return sender;
    }

    public void setSender(Custom sender) {
        this.sender = sender;
    }

    public Custom getReceiver() {
        return receiver;
    }

    public void setReceiver(Custom receiver) {
        this.receiver = receiver;
    }


    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public Boolean getShowReward() {
        return showReward;
    }

    public void setShowReward(Boolean showReward) {
        this.showReward = showReward;
    }

    public String getPackageDetail() {
        return packageDetail;
    }

    public void setPackageDetail(String packageDetail) {
        this.packageDetail = packageDetail;
    }

    public String getPackageType() {
        // Returns "" instead of null, so callers can concatenate or compare the result without a
        // null check.
        return packageType == null ? "" : packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPackageImageUrl() {
        return packageImageUrl;
    }

    public void setPackageImageUrl(String packageImageUrl) {
        this.packageImageUrl = packageImageUrl;
    }

    public String getPackageMailNo() {
        // Same null-to-empty default as packageType. The underlying field can still be null when
        // it is parcelled or printed.
        return packageMailNo == null ? "" : packageMailNo;
    }

    public void setPackageMailNo(String packageMailNo) {
        this.packageMailNo = packageMailNo;
    }

    public String getPackageCpName() {
        // TextUtils.isEmpty covers both null and "", and either case returns a fixed fallback
        // label instead of the stored value.
        return TextUtils.isEmpty(packageCpName) ? "未知物流" : packageCpName;
    }

    public void setPackageCpName(String packageCpName) {
        this.packageCpName = packageCpName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAddedPrice() {
        return addedPrice;
    }

    public void setAddedPrice(double addedPrice) {
        this.addedPrice = addedPrice;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public String getRewardDesc() {
        // Null becomes "". The raw field is still written as-is by writeToParcel.
        return rewardDesc == null ? "" : rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public double getPunishment() {
        return punishment;
    }

    public void setPunishment(double punishment) {
        this.punishment = punishment;
    }

    /**
     * The status is a long code. isAlreadySubmitMailNoStatus tests it against 40.
     */
    public long getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(long orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Two orders are equal when their orderId strings are equal, or both are null. hashCode is
     * derived from orderId to match, so hash-based collections see equal orders as the same key.
     */
    @Override
    public boolean equals(Object other) {
        // Only orderId is compared. Booking's state and every other field here are ignored, so two
        // objects with the same id but different prices count as equal.
        if (other instanceof Order) {
            return TextUtils.equals(orderId, ((Order) other).orderId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return orderId == null ? 0 : orderId.hashCode();
    }

    public boolean getHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    /**
     * Can return null when have_reward was absent from the JSON. Unboxing the result straight into
     * a boolean would then throw a NullPointerException.
     */
    public Boolean getHaveReword() {
        return haveReword;
    }

    public void setHaveReword(Boolean haveReword) {
        this.haveReword = haveReword;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }


    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    @Deprecated
    public long getPredictGotDate() {
        return predictGotDate;
    }

    public void setPredictGotDate(long predictGotDate) {
        this.predictGotDate = predictGotDate;
    }


    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    /**
     * 取件是否准时
     */
    public boolean isTakePackageOnTime() {
        // For reservation bookings only the current time is checked against carryoutEndTime,
        // inherited from Booking, and takePackageTime is not consulted. The order counts as on
        // time while now <= carryoutEndTime.
        if (isReservationBookingType()) {
            return System.currentTimeMillis()>carryoutEndTime?false:true;
        } else {
            // Without an apply time there is no reference point, so a non-reservation order is
            // reported as not on time.
            if (applyOrderTime == null) {
                return false;
            }
            // If the package has not been taken yet, the current time stands in as the arrival
            // time. That lets an order that is still pending already count as late.
            long arriveTime = takePackageTime == null ? System.currentTimeMillis() : takePackageTime.getTime();
            // The allowed window has the length carryoutEndTime - carryoutStartTime, counted from
            // applyOrderTime. For example, with apply at 10:00 and a 30-minute window (1,800,000
            // ms), a pickup at 10:20 is on time and one at 10:31 is late. Arriving exactly at
            // 10:30 still counts as on time.
            return arriveTime > applyOrderTime.getTime() + (carryoutEndTime - carryoutStartTime) ? false : true;
        }
    }

    public String getTakePackageDurationDesc() {

        // Both timestamps are required, and an empty string stands for an unknown duration.
        if( applyOrderTime == null || takePackageTime == null)return "";

        // Integer division by 1000 drops leftover milliseconds, so 3,725,900 ms becomes 3,725 s.
        long duration = ( takePackageTime.getTime()- applyOrderTime.getTime()) / 1000;

        // Splits the seconds into hours, minutes and seconds. For example, 3,725 s gives second 5,
        // then 62 minutes, so minute 2, and hour 1, formatted as 01:02:05.
        long second = duration % 60;
        duration/=60;
        long minute = duration%60;
        duration/=60;
        // Hours are not wrapped at 24, so 90,000 s formats as 25:00:00.
        long hour = duration;

        return  String.format("%02d:%02d:%02d",hour,minute,second);

    }

    /**
     * Income is addedPrice plus realPrice. For example, addedPrice 2.5 and realPrice 10.0 return
     * 12.5.
     */
    public double getRealIncome(){
        double temp;
        try {
            temp = Double.valueOf(addedPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            temp = 0D;
        }
        return temp + realPrice;
    }


    /**
     * 订单状态 40 表示已提交快递单号
     */
    public boolean isAlreadySubmitMailNoStatus(){
        // Matches only the exact code 40, so any later status code returns false.
        return orderStatus== 40L;
    }


    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public float getFirstWeightPrice() {
        return firstWeightPrice;
    }

    public void setFirstWeightPrice(float firstWeightPrice) {
        this.firstWeightPrice = firstWeightPrice;
    }

    public float getFirstWeight() {
        return firstWeight;
    }

    public void setFirstWeight(float firstWeight) {
        this.firstWeight = firstWeight;
    }

    public float getAddedWeightPrice() {
        return addedWeightPrice;
    }

    public void setAddedWeightPrice(float addedWeightPrice) {
        this.addedWeightPrice = addedWeightPrice;
    }

    public float getAddedWeight() {
        return addedWeight;
    }

    public void setAddedWeight(float addedWeight) {
        this.addedWeight = addedWeight;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getOrderSourceName() {
        return orderSourceName;
    }

    public void setOrderSourceName(String orderSourceName) {
        this.orderSourceName = orderSourceName;
    }



    /**
     * 快递员是否能取消订单
     */
    @JSONField(name = "courier_can_cancel")
    private boolean courierCanCancel;

    public boolean isCourierCanCancel() {
        return courierCanCancel;
    }

    /**
     * Returns this so that calls can be chained, unlike the other setters, which return void.
     */
    public Order setCourierCanCancel(boolean courierCanCancel) {
        this.courierCanCancel = courierCanCancel;
        return this;
    }

    /**
     * Writes Booking's data first, then this class's fields in the exact order the Parcel
     * constructor reads them. Changing one side without the other misaligns every field that
     * follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.orderId);
        dest.writeInt(this.orderType);
        dest.writeInt(this.serviceType);
        dest.writeParcelable(this.sender, flags);
        dest.writeParcelable(this.receiver, flags);
        dest.writeString(this.sourceAddress);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.packageDetail);
        dest.writeString(this.packageType);
        dest.writeString(this.packageImageUrl);
        dest.writeString(this.packageMailNo);
        dest.writeString(this.packageCpName);
        dest.writeDouble(this.price);
        dest.writeDouble(this.addedPrice);
        dest.writeDouble(this.realPrice);
        dest.writeDouble(this.reward);
        dest.writeString(this.rewardDesc);
        dest.writeDouble(this.punishment);
        dest.writeLong(this.orderStatus);
        dest.writeString(this.userId);
        dest.writeByte((byte) (this.hasFinished ? 1 : 0));
        // Null and false are both written as 0, so the reader can never tell them apart.
        dest.writeByte((byte) (this.haveReword != null && this.haveReword ? 1 : 0));
        dest.writeByte((byte) (this.showReward != null && this.showReward ? 1 : 0));
        dest.writeString(this.senderId);
        // A null Date is written as -1, which the constructor converts back to null. Otherwise the
        // epoch milliseconds are written.
        dest.writeLong(applyOrderTime == null ? -1L : applyOrderTime.getTime());
        dest.writeLong(createTime == null ? -1L : createTime.getTime());
        dest.writeLong(takePackageTime == null ? -1L : takePackageTime.getTime());
        dest.writeLong(submitMailnoTime == null ? -1L : submitMailnoTime.getTime());
        dest.writeString(this.orderStatusDesc);
        dest.writeInt(this.payState);
        dest.writeString(this.poi);
        dest.writeLong(this.predictGotDate);
        dest.writeString(this.validateStatusCode);
        dest.writeString(this.validateStatusDesc);
        dest.writeFloat(this.firstWeightPrice);
        dest.writeFloat(this.firstWeight);
        dest.writeFloat(this.addedWeightPrice);
        dest.writeFloat(this.addedWeight);
        dest.writeString(this.sourceTag);
        dest.writeString(this.orderSourceName);
        dest.writeByte((byte) (this.courierCanCancel ? 1 : 0));
        dest.writeString(this.rejectReason);
        dest.writeString(this.rejectImgUrl);
        dest.writeString(this.boxOpenCode);
        dest.writeInt(this.sendTypeCode);
        dest.writeString(this.sendTypeDesc);
        // Uses the same -1 sentinel as the other dates, just before the final deadline value.
        dest.writeLong(this.rejectPackageTime == null ? -1L : this.rejectPackageTime.getTime());
        dest.writeLong(this.putInBoxDeadline);
    }

    @Override
    public String toString() {
        // Lists most fields, but leaves out the reject, box-code, send-type and deadline fields as
        // well as Booking's data. Those must be checked directly when debugging.
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", orderType=" + orderType +
                ", serviceType=" + serviceType +
                ", createTime=" + createTime +
                ", applyOrderTime=" + applyOrderTime +
                ", takePackageTime=" + takePackageTime +
                ", submitMailnoTime=" + submitMailnoTime +
                ", sender=" + sender +
                ", receiver=" + receiver +
                ", sourceAddress='" + sourceAddress + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", packageDetail='" + packageDetail + '\'' +
                ", packageType='" + packageType + '\'' +
                ", packageImageUrl='" + packageImageUrl + '\'' +
                ", packageMailNo='" + packageMailNo + '\'' +
                ", packageCpName='" + packageCpName + '\'' +
                ", price=" + price +
                ", addedPrice=" + addedPrice +
                ", realPrice=" + realPrice +
                ", reward=" + reward +
                ", rewardDesc='" + rewardDesc + '\'' +
                ", punishment=" + punishment +
                ", orderStatus=" + orderStatus +
                ", userId='" + userId + '\'' +
                ", hasFinished=" + hasFinished +
                ", senderId='" + senderId + '\'' +
                ", orderStatusDesc='" + orderStatusDesc + '\'' +
                ", payState=" + payState +
                ", poi='" + poi + '\'' +
                ", validateStatusCode='" + validateStatusCode + '\'' +
                ", validateStatusDesc='" + validateStatusDesc + '\'' +
                ", haveReword=" + haveReword +
                ", showReward=" + showReward +
                ", sourceTag='" + sourceTag + '\'' +
                ", orderSourceName='" + orderSourceName + '\'' +
                ", firstWeightPrice=" + firstWeightPrice +
                ", firstWeight=" + firstWeight +
                ", addedWeightPrice=" + addedWeightPrice +
                ", addedWeight=" + addedWeight +
                ", predictGotDate=" + predictGotDate +
                ", courierCanCancel=" + courierCanCancel +
                '}';
    }


    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getRejectImgUrl() {
        return rejectImgUrl;
    }

    public void setRejectImgUrl(String rejectImgUrl) {
        this.rejectImgUrl = rejectImgUrl;
    }

    public String getBoxOpenCode() {
        return boxOpenCode;
    }

    public void setBoxOpenCode(String boxOpenCode) {
        this.boxOpenCode = boxOpenCode;
    }

    public int getSendTypeCode() {
        return sendTypeCode;
    }

    public void setSendTypeCode(int sendTypeCode) {
        this.sendTypeCode = sendTypeCode;
    }

    public String getSendTypeDesc() {
        return sendTypeDesc;
    }

    public void setSendTypeDesc(String sendTypeDesc) {
        this.sendTypeDesc = sendTypeDesc;
    }

    public Date getRejectPackageTime() {
        return rejectPackageTime;
    }

    public void setRejectPackageTime(Date rejectPackageTime) {
        this.rejectPackageTime = rejectPackageTime;
    }

    public long getPutInBoxDeadline() {
        return putInBoxDeadline;
    }

    public void setPutInBoxDeadline(long putInBoxDeadline) {
        this.putInBoxDeadline = putInBoxDeadline;
    }

}
