/*
 * Carries the settings for a dialog, namely title, message, two button labels, URL, icon resource,
 * an extra Bundle and some flags, between components as a Parcelable. It has no JSON mapping. Each
 * constructor fills only some fields; the rest keep Java defaults (null, 0, false) except
 * userDefaultButton, which starts true. writeToParcel and the Parcel constructor handle the same
 * eleven values in the same order.
 */
package com.milavan.sdk.common.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DialogModel implements Parcelable {

    public String title;
    public String msg;
    public String NegativeButtonText;
    public String PositiveButtonText;
    public String url;
    public int iconRes;
    public Bundle extraData;
    public boolean isDownload;
    public boolean isBeKicked;
    public String extraMsg;
    /**
     * This initializer runs in every constructor; the Parcel constructor then overwrites it with
     * the parceled value.
     */
    public boolean userDefaultButton=true; //是否启用默认样式

    public DialogModel() {
    }

    /**
     * Button texts, icon, extraMsg and the three flags stay at their defaults here.
     */
    public DialogModel(String title, String msg,
                       Bundle data, String url) {
        this.title = title;
        this.msg = msg;
        this.extraData = data;
        this.url = url;
    }

    /**
     * The String parameters run msg, negative, title, positive, unlike the field order, so swapped
     * arguments still compile without warning.
     */
    public DialogModel(String msg, String NegativeButtonText, String title,
                       String PositiveButtonText, int iconRes, Bundle data, String url) {
        this.msg = msg;
        this.NegativeButtonText = NegativeButtonText;
        this.title = title;
        this.iconRes = iconRes;
        this.PositiveButtonText = PositiveButtonText;
        this.extraData = data;
        this.url = url;
    }

    /**
     * Booleans travel as single bytes, and any nonzero byte reads back as true.
     */
    protected DialogModel(Parcel in) {
        title = in.readString();
        msg = in.readString();
        NegativeButtonText = in.readString();
        PositiveButtonText = in.readString();
        url = in.readString();
        iconRes = in.readInt();
        extraData = in.readBundle();
        isDownload = in.readByte() != 0;
        isBeKicked = in.readByte() != 0;
        extraMsg = in.readString();
        userDefaultButton = in.readByte() != 0;
    }

    public static final Creator<DialogModel> CREATOR = new Creator<DialogModel>() {
        @Override
        public DialogModel createFromParcel(Parcel in) {
            return new DialogModel(in);
        }

        @Override
        public DialogModel[] newArray(int size) {
            return new DialogModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(msg);
        dest.writeString(NegativeButtonText);
        dest.writeString(PositiveButtonText);
        dest.writeString(url);
        dest.writeInt(iconRes);
        // A null extraData is written as null and readBundle returns null for it.
        dest.writeBundle(extraData);
        dest.writeByte((byte) (isDownload ? 1 : 0));
        dest.writeByte((byte) (isBeKicked ? 1 : 0));
        dest.writeString(extraMsg);
        dest.writeByte((byte) (userDefaultButton ? 1 : 0));
    }
}
