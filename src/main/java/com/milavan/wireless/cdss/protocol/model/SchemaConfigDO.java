/*
 * Describes a topic's schema configuration: its version, the tables to create, whether the fetch
 * succeeded, and how the topic is stored. It is carried across Parcels and Java serialization, and
 * isNeedSyncData combines the success flag with the table list to decide whether data should be
 * synced.
 */
package com.milavan.wireless.cdss.protocol.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchemaConfigDO implements Serializable, Parcelable {


    public String topic;

    public String version;

    public List<DBInfoDO> dbInfoList;

    public boolean success;

    /**
     * Meant to hold STORE_TYPE_NOT_INIT (-1), DB_STORE (1) or NO_STORE (2). The no-argument
     * constructor leaves it at 0, which matches none of them until the setter or a parcel sets it.
     */
    public int storeType;

    public static int STORE_TYPE_NOT_INIT = -1;

    public static int DB_STORE = 1;

    public static int NO_STORE = 2;


    public SchemaConfigDO() {

    }

    /**
     * The read order must mirror writeToParcel: two strings, the table list, a one-byte success
     * flag, then the store type int.
     */
    protected SchemaConfigDO(Parcel in) {
        topic = in.readString();
        version = in.readString();
        dbInfoList = in.createTypedArrayList(DBInfoDO.CREATOR);
        success = in.readByte() != 0;
        storeType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topic);
        dest.writeString(version);
        dest.writeTypedList(dbInfoList);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(storeType);
    }


    public String getTopic() {
        return topic;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<DBInfoDO> getDbInfoList() {
        return dbInfoList;
    }

    public void setDbInfoList(List<DBInfoDO> dbInfoList) {
        this.dbInfoList = dbInfoList;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    /**
     * True only when the fetch succeeded and a table list is present. An empty list still counts,
     * so success with zero tables returns true, while success with a null list returns false.
     */
    public boolean isNeedSyncData() {
        return success && dbInfoList != null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SchemaConfigDO> CREATOR = new Creator<SchemaConfigDO>() {
        @Override
        public SchemaConfigDO createFromParcel(Parcel in) {
            return new SchemaConfigDO(in);
        }

        @Override
        public SchemaConfigDO[] newArray(int size) {
            return new SchemaConfigDO[size];
        }
    };
}
