/*
 * Returns one day's step data together with the call's outcome. Tags 1 to 3 carry the same date,
 * count and time zone as StepProCptHistoryDailyInfoPB, and tags 4 to 6 carry a success flag,
 * status code and status memo. Instances come from the no-argument constructor, the copy
 * constructor or fillTagValue calls, and equals and hashCode both walk the six fields in tag
 * order. Tags and types of the first three fields match the daily info message, so keep them
 * aligned when changing either class.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 单日计步数据的返回结果对象
 */
public final class StepProCptHistoryDailyResultPB extends Message {

    public static final Integer DEFAULT_COUNT = 0;
    public static final String DEFAULT_COUNTDATE = "";
    public static final String DEFAULT_TIMEZONE = "";
    public static final Boolean DEFAULT_SUCCESS = false;
    /**
     * Aliases DEFAULT_COUNT, so the default status code is 0, the same as the default count.
     */
    public static final Integer DEFAULT_STATUSCODE = DEFAULT_COUNT;
    public static final String DEFAULT_STATUSMEMO = "";

    public static final int TAG_COUNTDATE = 1;
    public static final int TAG_COUNT = 2;
    public static final int TAG_TIMEZONE = 3;
    public static final int TAG_SUCCESS = 4;
    public static final int TAG_STATUSCODE = 5;
    public static final int TAG_STATUSMEMO = 6;

    @ProtoField(tag = TAG_COUNTDATE, type = STRING)
    public String countDate;

    @ProtoField(tag = TAG_COUNT, type = INT32)
    public Integer count;

    @ProtoField(tag = TAG_TIMEZONE, type = STRING)
    public String timezone;

    @ProtoField(tag = TAG_SUCCESS, type = BOOL)
    public Boolean success;

    @ProtoField(tag = TAG_STATUSCODE, type = INT32)
    public Integer statusCode;

    @ProtoField(tag = TAG_STATUSMEMO, type = STRING)
    public String statusMemo;

    /**
     * A null source leaves all six fields null; otherwise each reference is assigned directly.
     */
    public StepProCptHistoryDailyResultPB(StepProCptHistoryDailyResultPB src) {
        super();
        if (src == null) {
            return;
        }
        this.countDate = src.countDate;
        this.count = src.count;
        this.timezone = src.timezone;
        this.success = src.success;
        this.statusCode = src.statusCode;
        this.statusMemo = src.statusMemo;
    }

    public StepProCptHistoryDailyResultPB() {
    }

    /**
     * Equal only when all six fields match pairwise, so two results with the same step data but a
     * different statusMemo are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StepProCptHistoryDailyResultPB)) {
            return false;
        }
        StepProCptHistoryDailyResultPB that = (StepProCptHistoryDailyResultPB) o;
        return equals(countDate, that.countDate) &&
               equals(count, that.count) &&
               equals(timezone, that.timezone) &&
               equals(success, that.success) &&
               equals(statusCode, that.statusCode) &&
               equals(statusMemo, that.statusMemo);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field while nonzero. With only success set to true,
        // whose hash is 1231, the steps give 0, 0, 1231, 45547 and then 1685239.
        int result = hashCode;
        if (result == 0) {
            result = countDate != null ? countDate.hashCode() : 0;
            result = result * 37 + (count != null ? count.hashCode() : 0);
            result = result * 37 + (timezone != null ? timezone.hashCode() : 0);
            result = result * 37 + (success != null ? success.hashCode() : 0);
            result = result * 37 + (statusCode != null ? statusCode.hashCode() : 0);
            result = result * 37 + (statusMemo != null ? statusMemo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * success takes a Boolean, count and statusCode take Integers, and the rest take Strings. A
     * mismatched value throws ClassCastException, unknown tags change nothing, and this is
     * returned for chaining.
     */
    public StepProCptHistoryDailyResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
        case TAG_COUNTDATE:
            this.countDate = (String) value;
            break;
        case TAG_COUNT:
            this.count = (Integer) value;
            break;
        case TAG_TIMEZONE:
            this.timezone = (String) value;
            break;
        case TAG_SUCCESS:
            this.success = (Boolean) value;
            break;
        case TAG_STATUSCODE:
            this.statusCode = (Integer) value;
            break;
        case TAG_STATUSMEMO:
            this.statusMemo = (String) value;
            break;
        }
        return this;
    }

}
