/*
 * Holds one day's step count with its date string and client time zone as a Wire message with tags
 * 1 to 3. Fields are set through the copy constructor or fillTagValue, and equals and hashCode
 * both use countDate, count and timezone in that order. Its tags 1 to 3 carry the same fields and
 * types as tags 1 to 3 of StepProCptHistoryDailyResultPB.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 描述单日计步数据的对象
 */
public final class StepProCptHistoryDailyInfoPB extends Message {

    public static final Integer DEFAULT_COUNT = 0;
    public static final String DEFAULT_COUNTDATE = "";
    public static final String DEFAULT_TIMEZONE = "";

    /**
     * The tag order differs from the constant order above: countDate is 1 and count is 2. This
     * numbering, not the declaration order, decides the wire layout.
     */
    public static final int TAG_COUNTDATE = 1;
    public static final int TAG_COUNT = 2;
    public static final int TAG_TIMEZONE = 3;

    /**计步日期*/
    @ProtoField(tag = TAG_COUNTDATE, type = STRING)
    public String countDate;

    /**计步件数*/
    @ProtoField(tag = TAG_COUNT, type = INT32)
    public Integer count;

    /**客户端时区*/
    @ProtoField(tag = TAG_TIMEZONE, type = STRING)
    public String timezone;

    /**
     * A null source gives an empty object with all three fields null.
     */
    public StepProCptHistoryDailyInfoPB(StepProCptHistoryDailyInfoPB src) {
        super();
        if (src == null) {
            return;
        }
        this.countDate = src.countDate;
        this.count = src.count;
        this.timezone = src.timezone;
    }

    public StepProCptHistoryDailyInfoPB() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StepProCptHistoryDailyInfoPB)) {
            return false;
        }
        StepProCptHistoryDailyInfoPB that = (StepProCptHistoryDailyInfoPB) o;
        return equals(countDate, that.countDate) &&
               equals(count, that.count) &&
               equals(timezone, that.timezone);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field once nonzero. With only count 3 set, the steps
        // give 0, then 0*37+3 = 3, then 3*37+0 = 111.
        int result = hashCode;
        if (result == 0) {
            result = countDate != null ? countDate.hashCode() : 0;
            result = result * 37 + (count != null ? count.hashCode() : 0);
            result = result * 37 + (timezone != null ? timezone.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * count needs an Integer and the other two need Strings; a wrong type throws
     * ClassCastException, unknown tags are ignored, and this is returned.
     */
    public StepProCptHistoryDailyInfoPB fillTagValue(int tag, Object value) {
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
        }
        return this;
    }

}
