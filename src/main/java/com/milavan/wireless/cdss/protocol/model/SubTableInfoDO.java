/*
 * Pairs a field string with a sub-table name and is parcelled as an element of DBInfoDO's
 * sub_table list.
 */
package com.milavan.wireless.cdss.protocol.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubTableInfoDO implements Parcelable {

    public String field;
    public String tbl_name;

    public SubTableInfoDO() {
    }


    /**
     * Reads field and then tbl_name, the same order writeToParcel uses; swapping the order on
     * either side would exchange the two values.
     */
    protected SubTableInfoDO(Parcel in) {
        field = in.readString();
        tbl_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(field);
        dest.writeString(tbl_name);
    }

    public static final Creator<SubTableInfoDO> CREATOR = new Creator<SubTableInfoDO>() {
        @Override
        public SubTableInfoDO createFromParcel(Parcel in) {
            return new SubTableInfoDO(in);
        }

        @Override
        public SubTableInfoDO[] newArray(int size) {
            return new SubTableInfoDO[size];
        }
    };
}
