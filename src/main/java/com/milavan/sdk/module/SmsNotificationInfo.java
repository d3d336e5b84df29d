/*
 * Describes one delivery notice used when sending SMS: waybill number, receiver contact details
 * and whether its message failed. fastjson fills it from JSON, and it is passed between Android
 * components as a Parcelable. The no-argument constructor is private, so outside code gets
 * instances through CREATOR or mock, which fills random and fixed sample values. The failed flag
 * is parcelled inverted, and the writer and reader both rely on that and on one shared field
 * order.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Random;

/**
 * 发送短信的单据模版
 */
public class SmsNotificationInfo implements Parcelable {

    @JSONField(name = "id")
    private long smsNotificationId;
    @JSONField(name = "mail_no")
    private String mailNo;/*运单号*/
    @JSONField(name = "phone")
    private String receiverPhone;/*收件人手机号*/
    @JSONField(name = "receiver_name")
    private String receiverName;/*收件人姓名*/
    @JSONField(name = "address")
    private String receiverAddress;/*收件人地址*/
    @JSONField(name = "failed")
    private boolean failed;/*短信是否发送失败*/
    @JSONField(name = "failed_desc")
    private String failedDesc;/*短信发送失败的说明*/

    protected SmsNotificationInfo(Parcel in) {
        smsNotificationId = in.readLong();
        mailNo = in.readString();
        receiverPhone = in.readString();
        receiverName = in.readString();
        receiverAddress = in.readString();
        // The byte is inverted: writeToParcel writes 0 for failed true and 1 for false, so reading
        // 0 restores true. Changing one side without the other flips every flag.
        failed = in.readByte() == 0;
        failedDesc = in.readString();
    }

    public static final Creator<SmsNotificationInfo> CREATOR = new Creator<SmsNotificationInfo>() {
        @Override
        public SmsNotificationInfo createFromParcel(Parcel in) {
            return new SmsNotificationInfo(in);
        }

        @Override
        public SmsNotificationInfo[] newArray(int size) {
            return new SmsNotificationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(smsNotificationId);
        dest.writeString(mailNo);
        dest.writeString(receiverPhone);
        dest.writeString(receiverName);
        dest.writeString(receiverAddress);
        // Encodes true as 0, matching the inverted read in the Parcel constructor.
        dest.writeByte((byte) (failed?0:1));
        dest.writeString(failedDesc);
    }

    public long getSmsNotificationId() {
        return smsNotificationId;
    }

    public void setSmsNotificationId(long smsNotificationId) {
        this.smsNotificationId = smsNotificationId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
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

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getFailedDesc() {
        return failedDesc;
    }

    public void setFailedDesc(String failedDesc) {
        this.failedDesc = failedDesc;
    }

    /**
     * Private, so the only ways shown to create an instance are mock and the Parcel constructor.
     */
    private SmsNotificationInfo() {

    }

    /**
     * Builds a sample instance for display or testing without a server response.
     */
    public static SmsNotificationInfo mock(){
        SmsNotificationInfo mock = new SmsNotificationInfo();
        // Seeded with the current millisecond, so two calls made within the same millisecond
        // produce identical values.
        Random random = new Random(System.currentTimeMillis());
        mock.smsNotificationId = random.nextLong();
        // Waybill number and phone are the decimal text of random ints, so they can be negative,
        // for example "-1234567".
        mock.mailNo = Integer.toString(random.nextInt());
        mock.receiverName = "王大锤";
        mock.receiverPhone = Integer.toString(random.nextInt());
        mock.receiverAddress = "示例区样板路1号示例小区2号楼，101室";
        // failed is random while failedDesc is always filled in, so a mock that did not fail still
        // carries a failure description.
        mock.failed = random.nextBoolean();
        mock.failedDesc = "发送失败";
        return mock;
    }
}
