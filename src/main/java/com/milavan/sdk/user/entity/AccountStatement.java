/*
 * Holds one account statement line: type, description, basic income, an optional nested
 * OrderReward, time, sender, withdrawal cash and coin amounts, and order identifiers. Values bind
 * to JSON keys via fastjson's JSONField. They travel through an Android Parcel in a fixed order,
 * shared by the protected constructor and writeToParcel.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class AccountStatement implements Parcelable {

    @JSONField(name = "type") private String type;
    @JSONField(name = "description") private String description;
    @JSONField(name = "basic_income") private String basicIncome;
    /**
     * Nested Parcelable written with writeParcelable. A null orderReward writes a null marker and
     * reads back as null.
     */
    @JSONField(name = "order_reward") private OrderReward orderReward;
    /**
     * In a Parcel this travels as epoch milliseconds, with -1 standing for null.
     */
    @JSONField(name = "occur_time") private Date occurTime;
    @JSONField(name = "sender_name") private String senderName;
    /**
     * The key withdraw_item_cash differs from the field name. The annotation alone keeps the
     * binding.
     */
    @JSONField(name = "withdraw_item_cash") private float cash;
    @JSONField(name = "withdraw_item_gg_coin") private float ggCoin;
    @JSONField(name = "mail_no") private String mailNo;
    @JSONField(name = "order_id") private String orderId;
    @JSONField(name = "lp_code") private String lpCode;

    /**
     * Leaves every field null or 0f, for filling from JSON or through the setters.
     */
    public AccountStatement() {

    }

    /**
     * Reads must follow writeToParcel's order exactly, because Parcel values carry no names. A
     * change on one side alone shifts every later value.
     */
    protected AccountStatement(Parcel in) {
        type = in.readString();
        description = in.readString();
        basicIncome = in.readString();
        // Passes OrderReward's class loader so that the nested object's class can be resolved
        // while unparcelling.
        orderReward = in.readParcelable(OrderReward.class.getClassLoader());
        long tmpOccurTime = in.readLong();
        // Example: a stored 1000 reads back as new Date(1000), and a stored -1 reads back as null.
        // A Date set to exactly one millisecond before the epoch also writes -1, so it too reads
        // back as null.
        occurTime = tmpOccurTime == -1 ? null : new Date(tmpOccurTime);
        senderName = in.readString();
        cash = in.readFloat();
        ggCoin = in.readFloat();
        mailNo = in.readString();
        orderId = in.readString();
        lpCode = in.readString();
    }

    /**
     * flags is forwarded to the nested OrderReward write and is otherwise unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(basicIncome);
        dest.writeParcelable(orderReward, flags);
        // The read side turns -1 back into null, so both sides must keep using the same marker.
        dest.writeLong(occurTime == null ? -1 : occurTime.getTime());
        dest.writeString(senderName);
        dest.writeFloat(cash);
        dest.writeFloat(ggCoin);
        dest.writeString(mailNo);
        dest.writeString(orderId);
        dest.writeString(lpCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR. newArray allocates an array of the given
     * size filled with nulls.
     */
    public static final Creator<AccountStatement> CREATOR = new Creator<AccountStatement>() {
        @Override
        public AccountStatement createFromParcel(Parcel in) {
            return new AccountStatement(in);
        }

        @Override
        public AccountStatement[] newArray(int size) {
            return new AccountStatement[size];
        }
    };

    public Date getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(Date occurTime) {
        this.occurTime = occurTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBasicIncome() {
        return basicIncome;
    }

    public void setBasicIncome(String basicIncome) {
        this.basicIncome = basicIncome;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public OrderReward getOrderReward() {
        return orderReward;
    }

    public void setOrderReward(OrderReward orderReward) {
        this.orderReward = orderReward;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public float getGgCoin() {
        return ggCoin;
    }

    public void setGgCoin(float ggCoin) {
        this.ggCoin = ggCoin;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLpCode() {
        return lpCode;
    }

    public void setLpCode(String lpCode) {
        this.lpCode = lpCode;
    }
}
