/*
 * Wraps one Order together with cancel and evaluate flags that arrive as strings, a predicted time
 * and a nested punishment list, all parsed by fastjson. The flag getters turn the strings into
 * booleans, and getPunishList unwraps the nested list. Only the cancel text, the order, the
 * evaluate text and the predicted time are parcelled, in that order. punishListWrapper is not part
 * of the parcel, so after a parcel round trip getPunishList returns null.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderDetail implements Parcelable {
    @JSONField(name = "cancel")
    private String cancel;
    @JSONField(name = "order_info")
    private Order orderInfo;
    @JSONField(name = "wither_evaluate")
    private String witherEvaluate;
    @JSONField(name = "predict_got_date")
    private long predictGotDate;
    @JSONField(name = "punish_list")
    public PunishListWrapper punishListWrapper;


    public OrderDetail() {
    }

    /**
     * Reads follow writeToParcel's order exactly: cancel, orderInfo, witherEvaluate,
     * predictGotDate.
     */
    protected OrderDetail(Parcel in) {
        this.cancel = in.readString();
        this.orderInfo = in.readParcelable(Order.class.getClassLoader());
        this.witherEvaluate = in.readString();
        this.predictGotDate = in.readLong();
    }

    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cancel);
        dest.writeParcelable(this.orderInfo, flags);
        dest.writeString(this.witherEvaluate);
        dest.writeLong(this.predictGotDate);
    }

    public boolean isCancel() {
        // Case-insensitive match on "true". For example, "TRUE" gives true, while null, "1" or
        // "yes" give false.
        return "true".equalsIgnoreCase(cancel);
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public Order getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(Order orderInfo) {
        this.orderInfo = orderInfo;
    }

    public boolean isWitherEvaluate() {
        return "true".equalsIgnoreCase(witherEvaluate);
    }

    public void setWitherEvaluate(String witherEvaluate) {
        this.witherEvaluate = witherEvaluate;
    }

    public long getPredictGotDate() {
        return predictGotDate;
    }

    public void setPredictGotDate(long predictGotDate) {
        this.predictGotDate = predictGotDate;
    }

    /**
     * Returns null when punish_list was absent. Otherwise it returns the wrapper's list, which is
     * itself null when punish_action_dto was missing.
     */
    public List<PunishListWrapper.PunishHistory> getPunishList() {
        if(punishListWrapper != null)
            return punishListWrapper.punishList;
        return null;
    }

    /**
     * Mirrors the JSON shape, where punish_list is an object holding the punish_action_dto array
     * rather than the array itself.
     */
    public static class PunishListWrapper{
        @JSONField(name = "punish_action_dto")
        public List<PunishHistory> punishList;

        public static class PunishHistory{
            @JSONField(name = "action_type_info")
            public String action;

            @JSONField(name = "id")
            public int id;

            @JSONField(name = "action_score")
            public int score;

            @Override
            public String toString() {
                return "PunishHistory {" +
                        "score=" + score +
                        ", action='" + action + '\'' +
                        ", id=" + id +
                        '}';
            }
        }
    }
}
