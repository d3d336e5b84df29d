/*
 * Describes one table for the schema: its name, its column definitions, whether it is the main
 * table, and the sub-tables linked to it. It is carried across Android Parcels and Java
 * serialization.
 */
package com.milavan.wireless.cdss.protocol.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class DBInfoDO implements Serializable, Parcelable {


		public static final String DT_INTEGER = "INTEGER";
		public static final String DT_TEXT = "TEXT";
		public static final String DT_REAL = "REAL";

    public String tbl_name;
    public List<DataFieldDO> col_list;
    public boolean is_main_table;
    public List<SubTableInfoDO> sub_table;

    public DBInfoDO() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one side
     * must be added at the same position on the other, or every later read is misaligned.
     */
    protected DBInfoDO(Parcel in) {
        tbl_name = in.readString();
        col_list = in.createTypedArrayList(DataFieldDO.CREATOR);
        is_main_table = in.readByte() != 0;
        sub_table = in.createTypedArrayList(SubTableInfoDO.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tbl_name);
        dest.writeTypedList(col_list);
        // The flag travels as a single byte, 1 or 0, and the constructor treats any non-zero byte
        // as true.
        dest.writeByte((byte) (is_main_table ? 1 : 0));
        dest.writeTypedList(sub_table);
    }

    public static final Creator<DBInfoDO> CREATOR = new Creator<DBInfoDO>() {
        @Override
        public DBInfoDO createFromParcel(Parcel in) {
            return new DBInfoDO(in);
        }

        @Override
        public DBInfoDO[] newArray(int size) {
            return new DBInfoDO[size];
        }
    };
}
