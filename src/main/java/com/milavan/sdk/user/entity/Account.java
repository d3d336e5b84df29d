/*
 * Holds a user's account figures (deposits, income, fees, coin balances and withdrawal hints),
 * bound to JSON keys through fastjson's JSONField annotations. It can be sent through an Android
 * Parcel. The protected constructor reads values in the same order that writeToParcel writes them,
 * and CREATOR links the two.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.user.profile.statement.StatementResultList;

public class Account implements Parcelable {

    /**
     * JSON binding uses the name in each annotation, not the Java field name. Renaming a field
     * keeps the binding as long as its annotation stays. Amounts are a mix of String and float
     * types, so some arrive as text and some as numbers.
     */
    @JSONField(name = "user_id") private long userId;
    @JSONField(name = "total_deposit") private String totalDeposit;
    @JSONField(name = "freeze_income") private float freezeIncome;
    @JSONField(name = "total_income") private String totalIncome;
    @JSONField(name = "status") private String status;
    @JSONField(name = "remark") private String remark;
    @JSONField(name = "list_result") private StatementResultList statementList;
    @JSONField(name = "day_income") private String dayIncome;
    @JSONField(name = "freeze_subsidy_income") private String freezeSubsidyIncome;
    @JSONField(name = "delivery_fee") private float deliveryFee;
    @JSONField(name = "total_gg_coin") private float totalGgCoin;
    @JSONField(name = "freeze_gg_coin") private float freezeGgCoin;
    @JSONField(name = "deposit_gg_coin") private float depositGgCoin;
    /**
     * The key available_withdraw_desc differs from the field name. Only the annotation ties the
     * two together.
     */
    @JSONField(name = "available_withdraw_desc") private String withdrawDateTip;
    /**
     * Parcel gets no boolean write here: this value travels as int 1 for true and 0 for false.
     */
    @JSONField(name = "could_withdraw") private boolean canWithdraw;
    @JSONField(name = "daily_withdraw_limit") private String dailyWithdrawLimitTip;
    /**
     * A float holds about seven significant digits, so large or precise amounts may round.
     */
    @JSONField(name = "service_fee") private float serviceFee;

    /**
     * Leaves every field at its default: 0, 0f, false or null.
     */
    public Account() {
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild Accounts from a Parcel.
     * newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    /**
     * Parcel stores no field names. Each read must match writeToParcel's write at the same
     * position. Adding, removing or reordering a value on one side only shifts every later read,
     * and can misread bytes across types.
     */
    protected Account(Parcel in) {
        userId = in.readLong();
        totalDeposit = in.readString();
        freezeIncome = in.readFloat();
        totalIncome = in.readString();
        status = in.readString();
        remark = in.readString();
        dayIncome = in.readString();
        freezeSubsidyIncome = in.readString();
        deliveryFee = in.readFloat();
        totalGgCoin = in.readFloat();
        freezeGgCoin = in.readFloat();
        depositGgCoin = in.readFloat();
        withdrawDateTip = in.readString();
        // Any int other than 1 reads back as false. writeToParcel only ever writes 1 or 0.
        canWithdraw = in.readInt() == 1;
        dailyWithdrawLimitTip = in.readString();
        serviceFee = in.readFloat();
    }

    /**
     * flags is not used. Strings that are null are written as null, and read back as null by
     * readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(totalDeposit);
        dest.writeFloat(freezeIncome);
        dest.writeString(totalIncome);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(dayIncome);
        dest.writeString(freezeSubsidyIncome);
        dest.writeFloat(deliveryFee);
        dest.writeFloat(totalGgCoin);
        dest.writeFloat(freezeGgCoin);
        dest.writeFloat(depositGgCoin);
        dest.writeString(withdrawDateTip);
        dest.writeInt(canWithdraw ? 1 : 0);
        dest.writeString(dailyWithdrawLimitTip);
        dest.writeFloat(serviceFee);
    }

    /**
     * 0 means the flattened object contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(String totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public float getFreezeIncome() {
        return freezeIncome;
    }

    public void setFreezeIncome(float freezeIncome) {
        this.freezeIncome = freezeIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public StatementResultList getStatementList() {
        return statementList;
    }

    public void setStatementList(StatementResultList statementList) {
        this.statementList = statementList;
    }

    public String getDayIncome() {
        return dayIncome;
    }

    public void setDayIncome(String dayIncome) {
        this.dayIncome = dayIncome;
    }

    public String getFreezeSubsidyIncome() {
        return freezeSubsidyIncome;
    }

    public void setFreezeSubsidyIncome(String freezeSubsidyIncome) {
        this.freezeSubsidyIncome = freezeSubsidyIncome;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public float getTotalGgCoin() {
        return totalGgCoin;
    }

    public void setTotalGgCoin(float totalGgCoin) {
        this.totalGgCoin = totalGgCoin;
    }

    public float getFreezeGgCoin() {
        return freezeGgCoin;
    }

    public void setFreezeGgCoin(float freezeGgCoin) {
        this.freezeGgCoin = freezeGgCoin;
    }

    public float getDepositGgCoin() {
        return depositGgCoin;
    }

    public void setDepositGgCoin(float depositGgCoin) {
        this.depositGgCoin = depositGgCoin;
    }

    public String getWithdrawDateTip() {
        return withdrawDateTip;
    }

    public void setWithdrawDateTip(String withdrawDateTip) {
        this.withdrawDateTip = withdrawDateTip;
    }

    /**
     * The getter for canWithdraw follows the is prefix used for booleans.
     */
    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public String getDailyWithdrawLimitTip() {
        return dailyWithdrawLimitTip;
    }

    public void setDailyWithdrawLimitTip(String dailyWithdrawLimitTip) {
        this.dailyWithdrawLimitTip = dailyWithdrawLimitTip;
    }

    public float getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(float serviceFee) {
        this.serviceFee = serviceFee;
    }
}
