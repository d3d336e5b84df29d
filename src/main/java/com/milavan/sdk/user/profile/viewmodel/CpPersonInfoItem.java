/*
 * Holds the display data for one row of a personal info list: title, value, optional tips, gap, up
 * to two action buttons, a value color and an arrow flag. The item can also be passed through a
 * Parcel. Rows are built with a constructor or the setters and then read by a view holder through
 * public fields and getters. The Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

@Deprecated
public class CpPersonInfoItem implements Parcelable {

    public String title;
    public String value;
    public boolean showGap;
    public String tips;
    public boolean showAction;
    public boolean showExclusiveAction;
    public String actionName;
    public String exclusiveActionName;
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_PHONE = 1;
    /**
     * Selects the phone styling of the action button in the row view holder; no constructor sets
     * it, so rows are common unless the field is assigned directly.
     */
    public int type = TYPE_COMMON;
    // -1 means no custom color; the default text color is used
    public int valueTextColor = -1;
    public boolean showArrow;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Never returns null: a null or empty value comes back as "", so callers can test for
     * emptiness without a null check.
     */
    public String getValue() {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShowGap() {
        return showGap;
    }

    public void setShowGap(boolean showGap) {
        this.showGap = showGap;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Delegates to the three-argument constructor with no gap.
     */
    public CpPersonInfoItem(String title, String value) {
        this(title, value, false);
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public CpPersonInfoItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with booleans carried as ints
     * where 1 means true. The type field is not parceled, so a restored item always has
     * TYPE_COMMON.
     */
    protected CpPersonInfoItem(Parcel in) {
        title = in.readString();
        value = in.readString();
        showGap = in.readInt() == 1;
        tips = in.readString();
        showAction = in.readInt() == 1;
        showExclusiveAction = in.readInt() == 1;
        actionName = in.readString();
        exclusiveActionName = in.readString();
        valueTextColor = in.readInt();
        showArrow = in.readInt() == 1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
        // The byte cast leaves the written value unchanged; it is still written as an int 0 or 1.
        dest.writeInt((byte) (showGap ? 1 : 0));
        dest.writeString(tips);
        dest.writeInt((byte) (showAction ? 1 : 0));
        dest.writeInt((byte) (showExclusiveAction ? 1 : 0));
        dest.writeString(actionName);
        dest.writeString(exclusiveActionName);
        dest.writeInt(valueTextColor);
        dest.writeInt(showArrow ? 1 : 0);
    }

    public static final Creator<CpPersonInfoItem> CREATOR = new Creator<CpPersonInfoItem>() {
        @Override
        public CpPersonInfoItem createFromParcel(Parcel in) {
            return new CpPersonInfoItem(in);
        }

        @Override
        public CpPersonInfoItem[] newArray(int size) {
            return new CpPersonInfoItem[size];
        }
    };

    public CpPersonInfoItem(String title, String value, boolean isShowGap) {
        this.title = title;
        this.value = value;
        this.showGap = isShowGap;
    }

    public CpPersonInfoItem(String title, String value, boolean showGap, boolean showAction, String actionName) {
        this.title = title;
        this.value = value;
        this.showGap = showGap;
        this.showAction = showAction;
        this.actionName = actionName;
    }

    /**
     * Also sets the tips and exclusive-action fields; type, valueTextColor and showArrow keep
     * their defaults here and in every other non-Parcel constructor.
     */
    public CpPersonInfoItem(String title, String value, String tips, boolean showGap, boolean showAction, boolean showExclusiveAction, String actionName, String exclusiveActionName) {
        this.title = title;
        this.value = value;
        this.tips = tips;
        this.showGap = showGap;
        this.showAction = showAction;
        this.showExclusiveAction = showExclusiveAction;
        this.actionName = actionName;
        this.exclusiveActionName = exclusiveActionName;
    }

}
