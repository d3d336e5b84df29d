/*
 * Holds one column definition (name, mapping rule, type, default value and feature text) and
 * passes it through Parcels.
 */
package com.milavan.wireless.cdss.protocol.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Description:字段信息
 */
public class DataFieldDO implements Serializable, Parcelable {

    public String col_name;
    public String col_map_rule;
    public String col_type;
    public String default_value;
    public String feature;
    public Boolean is_nullable;

    public DataFieldDO() {
    }


    /**
     * The strings are read in the same order writeToParcel writes them, so reordering either
     * method swaps values between fields.
     */
    protected DataFieldDO(Parcel in) {
        col_name = in.readString();
        col_map_rule = in.readString();
        col_type = in.readString();
        default_value = in.readString();
        feature = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(col_name);
        dest.writeString(col_map_rule);
        dest.writeString(col_type);
        dest.writeString(default_value);
        dest.writeString(feature);
    }


    /**
     * DBInfoDO's createTypedArrayList uses this creator to rebuild each column in its col_list.
     */
    public static final Creator<DataFieldDO> CREATOR = new Creator<DataFieldDO>() {
        @Override
        public DataFieldDO createFromParcel(Parcel in) {
            return new DataFieldDO(in);
        }

        @Override
        public DataFieldDO[] newArray(int size) {
            return new DataFieldDO[size];
        }
    };
}
