/*
 * Holds an int message type, a user id, an operation type and message text, read from JSON keys
 * message_type, cn_user_id, optype and message. It moves between components as a Parcelable and
 * prints its fields through toString. Writes and reads follow the order messageType, cnUserId,
 * optype, message.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class KickedMsg implements Parcelable {
    @JSONField(name = "message_type")
    public int messageType;
    @JSONField(name = "cn_user_id")
    public String cnUserId;
    @JSONField(name = "optype")
    public String optype;
    @JSONField(name = "message")
    public String message;

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so a null field prints as 'null'.
        return "KickedMsg{" +
                "messageType=" + messageType +
                ", cnUserId='" + cnUserId + '\'' +
                ", optype='" + optype + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public KickedMsg() {

    }

    /**
     * Must read an int and then three strings in the order writeToParcel writes them.
     */
    protected KickedMsg(Parcel in) {
        messageType = in.readInt();
        cnUserId = in.readString();
        optype = in.readString();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageType);
        dest.writeString(cnUserId);
        dest.writeString(optype);
        dest.writeString(message);
    }

    /**
     * Android locates this field by the name CREATOR when rebuilding KickedMsg objects from a
     * Parcel.
     */
    public static final Creator<KickedMsg> CREATOR = new Creator<KickedMsg>() {
        @Override
        public KickedMsg createFromParcel(Parcel in) {
            return new KickedMsg(in);
        }

        @Override
        public KickedMsg[] newArray(int size) {
            return new KickedMsg[size];
        }
    };
}
