/*
 * Represents one short message with phone, template type, send time, content and an integer
 * status, and is parcelled so it can be passed between Android components. Each setter returns
 * this, so calls chain, as in new ShortMessage().setPhone(p).setStatus(STATUS_SENDING).
 * getStatusDes turns status into a display label using the four STATUS_ constants. writeToParcel
 * and the Parcel constructor share a fixed field order that differs from the declaration order.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortMessage implements Parcelable {

    public static final int STATUS_SENDING = 0;

    public static final int STATUS_SUCCESS = 1;

    public static final int STATUS_UOT_SEND = 2;

    public static final int STATUS_FAILED = 3;

    private long id;

    private String phone;

    private String template_type;

    private String send_time;

    private String sms_content;

    /**
     * Meant to hold one of the STATUS_ constants; the default of 0 equals STATUS_SENDING, so a
     * fresh object reads as sending.
     */
    private int status;

    public ShortMessage() {
    }

    /**
     * Uses a switch over the four constants. Any other value, such as 7, matches no case and
     * returns an empty string rather than null.
     */
    public String getStatusDes() {
        String des = "";
        switch (status){
            case STATUS_UOT_SEND:
                des = "未发送";
                break;
            case STATUS_FAILED:
                des = "发送失败...";
                break;
            case STATUS_SENDING:
                des = "发送中...";
                break;
            case STATUS_SUCCESS:
                des = "发送成功";
            break;
        }
        return des;
    }

    public long getId() {
        return id;
    }

    public ShortMessage setId(long id) {
        this.id = id;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public ShortMessage setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getSend_time() {
        return send_time;
    }

    public ShortMessage setSend_time(String send_time) {
        this.send_time = send_time;
        return this;
    }

    public String getSms_content() {
        return sms_content;
    }

    public ShortMessage setSms_content(String sms_content) {
        this.sms_content = sms_content;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public ShortMessage setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getTemplate_type() {
        return template_type;
    }

    public ShortMessage setTemplate_type(String template_type) {
        this.template_type = template_type;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, including phone and message content, with string values wrapped in
        // single quotes.
        return "ShortMessage{" +
                "id=" + id +
                ", phone='" + phone + '\'' +
                ", send_time='" + send_time + '\'' +
                ", sms_content='" + sms_content + '\'' +
                ", status=" + status +
                ", template_type='" + template_type + '\'' +
                '}';
    }

    /**
     * Reads long id, three strings, int status, then template_type last, mirroring writeToParcel.
     * Both methods must change together.
     */
    protected ShortMessage(Parcel in) {
        id = in.readLong();
        phone = in.readString();
        send_time = in.readString();
        sms_content = in.readString();
        status = in.readInt();
        template_type = in.readString();
    }

    public static final Creator<ShortMessage> CREATOR = new Creator<ShortMessage>() {
        @Override
        public ShortMessage createFromParcel(Parcel in) {
            return new ShortMessage(in);
        }

        @Override
        public ShortMessage[] newArray(int size) {
            return new ShortMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // template_type is written last although it is declared before send_time; only the order
        // shared with the constructor matters.
        dest.writeLong(id);
        dest.writeString(phone);
        dest.writeString(send_time);
        dest.writeString(sms_content);
        dest.writeInt(status);
        dest.writeString(template_type);
    }
}
