/*
 * Describes a request for step history over a date range, sent as a Wire message of seven string
 * fields: user, app key, device, OS, app version, and start and end date. Every field is a STRING
 * with a tag from 1 to 7. The same seven fields appear in the same order in the copy constructor,
 * equals, hashCode and fillTagValue, so adding a field means updating all four. No method here
 * checks the date strings' format or that the start comes before the end.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import static com.squareup.wire.Message.Datatype.STRING;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 批量查询计步历史数据的请求
 */
public final class StepProBatchQueryRequestPB extends Message {

    /**
     * Defaults for absent fields, all empty strings; the constructors do not assign them and leave
     * the fields null.
     */
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_APPKEY = "";
    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_OS = "";
    public static final String DEFAULT_APPVERSION = "";
    public static final String DEFAULT_STARTDATE = "";
    public static final String DEFAULT_ENDDATE = "";

    /**
     * Wire field numbers; keep them stable and unique, since incoming values are matched back to
     * fields by these numbers.
     */
    public static final int TAG_USERID = 1;
    public static final int TAG_APPKEY = 2;
    public static final int TAG_DEVICEID = 3;
    public static final int TAG_OS = 4;
    public static final int TAG_APPVERSION = 5;
    public static final int TAG_STARTDATE = 6;
    public static final int TAG_ENDDATE = 7;

    @ProtoField(tag = TAG_USERID, type = STRING)
    public String userId;

    @ProtoField(tag = TAG_APPKEY, type = STRING)
    public String appKey;

    @ProtoField(tag = TAG_DEVICEID, type = STRING)
    public String deviceId;

    @ProtoField(tag = TAG_OS, type = STRING)
    public String os;

    @ProtoField(tag = TAG_APPVERSION, type = STRING)
    public String appVersion;

    @ProtoField(tag = TAG_STARTDATE, type = STRING)
    public String startDate;

    @ProtoField(tag = TAG_ENDDATE, type = STRING)
    public String endDate;

    /**
     * A null source returns an empty request; otherwise each String reference is assigned
     * directly, which is enough because Strings are immutable.
     */
    public StepProBatchQueryRequestPB(StepProBatchQueryRequestPB src) {
        super();
        if (src == null) {
            return;
        }
        this.userId = src.userId;
        this.appKey = src.appKey;
        this.deviceId = src.deviceId;
        this.os = src.os;
        this.appVersion = src.appVersion;
        this.startDate = src.startDate;
        this.endDate = src.endDate;
    }

    public StepProBatchQueryRequestPB() {
    }

    /**
     * Two requests are equal only when all seven fields match pairwise through the inherited
     * two-argument equals; the instanceof check rejects null and other message types.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StepProBatchQueryRequestPB)) {
            return false;
        }
        StepProBatchQueryRequestPB that = (StepProBatchQueryRequestPB) o;
        return equals(userId, that.userId) &&
               equals(appKey, that.appKey) &&
               equals(deviceId, that.deviceId) &&
               equals(os, that.os) &&
               equals(appVersion, that.appVersion) &&
               equals(startDate, that.startDate) &&
               equals(endDate, that.endDate);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field once it is nonzero, so fields changed
        // after the first call are not reflected. Each field's hash, or 0 for null, is folded in
        // with factor 37, so an empty request hashes to 0 and is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = userId != null ? userId.hashCode() : 0;
            result = result * 37 + (appKey != null ? appKey.hashCode() : 0);
            result = result * 37 + (deviceId != null ? deviceId.hashCode() : 0);
            result = result * 37 + (os != null ? os.hashCode() : 0);
            result = result * 37 + (appVersion != null ? appVersion.hashCode() : 0);
            result = result * 37 + (startDate != null ? startDate.hashCode() : 0);
            result = result * 37 + (endDate != null ? endDate.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Every tag here takes a String, and a value of another type throws ClassCastException. An
     * unknown tag leaves the request unchanged, and this is returned either way.
     */
    public StepProBatchQueryRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
        case TAG_USERID:
            this.userId = (String) value;
            break;
        case TAG_APPKEY:
            this.appKey = (String) value;
            break;
        case TAG_DEVICEID:
            this.deviceId = (String) value;
            break;
        case TAG_OS:
            this.os = (String) value;
            break;
        case TAG_APPVERSION:
            this.appVersion = (String) value;
            break;
        case TAG_STARTDATE:
            this.startDate = (String) value;
            break;
        case TAG_ENDDATE:
            this.endDate = (String) value;
            break;
        }
        return this;
    }

}
