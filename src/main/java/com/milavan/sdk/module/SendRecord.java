/*
 * Holds one send record that fastjson fills from JSON through the snake_case key named in each
 * @JSONField, and that moves between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle all ten fields in the same order and with the same types, because
 * a Parcel stores values by position and not by name. CREATOR is the static entry Android uses to
 * rebuild an instance from a Parcel. isSection has no JSON key of its own, so it is normally set
 * through setIsSection and is kept across parcelling.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SendRecord implements Parcelable {

    @JSONField(name = "child_template_context")
    private String context;
    @JSONField(name = "child_template_name")
    private String templateTitle;
    @JSONField(name = "failed_num")
    private int failedNum;
    @JSONField(name = "gmt_create")
    private long createTime;
    @JSONField(name = "template_name")
    private String templateName;
    @JSONField(name = "total_num")
    private int totalNum;
    @JSONField(name = "id")
    private long id;
    @JSONField(name = "template_color")
    private int templateColor;
    @JSONField(name = "time_desc")
    private String timeDesc;

    private boolean isSection;

    public SendRecord() {
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTemplateColor() {
        return templateColor;
    }

    public void setTemplateColor(int templateColor) {
        this.templateColor = templateColor;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setIsSection(boolean section) {
        isSection = section;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.context);
        dest.writeString(this.templateTitle);
        dest.writeInt(this.failedNum);
        dest.writeLong(this.createTime);
        dest.writeString(this.templateName);
        dest.writeInt(this.totalNum);
        dest.writeLong(this.id);
        dest.writeInt(this.templateColor);
        dest.writeString(this.timeDesc);
        // Parcel has no boolean slot here, so the flag becomes 1 for true and 0 for false; the
        // reader treats any nonzero byte as true.
        dest.writeByte(this.isSection ? (byte) 1 : (byte) 0);
    }

    /**
     * Each read consumes the next value in the order writeToParcel wrote it. A field added to only
     * one side shifts every later read, for example making templateName pick up bytes meant for
     * createTime.
     */
    protected SendRecord(Parcel in) {
        this.context = in.readString();
        this.templateTitle = in.readString();
        this.failedNum = in.readInt();
        this.createTime = in.readLong();
        this.templateName = in.readString();
        this.totalNum = in.readInt();
        this.id = in.readLong();
        this.templateColor = in.readInt();
        this.timeDesc = in.readString();
        this.isSection = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name when unparcelling; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<SendRecord> CREATOR = new Creator<SendRecord>() {
        @Override
        public SendRecord createFromParcel(Parcel source) {
            return new SendRecord(source);
        }

        @Override
        public SendRecord[] newArray(int size) {
            return new SendRecord[size];
        }
    };
}
