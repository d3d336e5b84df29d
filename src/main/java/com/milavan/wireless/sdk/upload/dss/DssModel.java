/*
 * Carries a DSS reply's code, message, callback response, object name and url as public strings,
 * and moves them across Android Parcels. writeToParcel writes the five fields in a fixed order and
 * the Parcel constructor reads them back in that same order, so adding or reordering a field means
 * changing both together. CREATOR is the hook Android uses to rebuild instances and arrays.
 */
package com.milavan.wireless.sdk.upload.dss;

import android.os.Parcel;
import android.os.Parcelable;

public class DssModel implements Parcelable {

    public String code;

    public String message;

    public String callbackResponse;

    public String objectName;

    public String url;

    @Override
    public String toString() {
        return "code:"+code+", message:"+message+",callbackResponse:"+callbackResponse+",objectName:"+objectName+",url:"+url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.callbackResponse);
        dest.writeString(this.objectName);
        dest.writeString(this.url);
    }

    public DssModel() {
    }

    protected DssModel(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
        this.callbackResponse = in.readString();
        this.objectName = in.readString();
        this.url = in.readString();
    }

    public static final Creator<DssModel> CREATOR = new Creator<DssModel>() {
        @Override
        public DssModel createFromParcel(Parcel source) {
            return new DssModel(source);
        }

        @Override
        public DssModel[] newArray(int size) {
            return new DssModel[size];
        }
    };
}
