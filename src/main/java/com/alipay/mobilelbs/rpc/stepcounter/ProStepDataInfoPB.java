/*
 * Carries one step-count record as a Wire message whose fields map to wire numbers 1 to 5: the
 * count, the time zone and date string it was counted under, and two INT64 time values. Objects
 * are filled through the copy constructor or fillTagValue, and equals and hashCode compare and
 * hash all five fields in the same order. Its tag layout differs from
 * StepProCptHistoryDailyInfoPB, where countDate is 1 and count is 2, so the two do not share a
 * wire layout despite similar fields.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProStepDataInfoPB extends Message {

    public static final Integer DEFAULT_COUNT = 0;
    public static final String DEFAULT_TIMEZONE = "";
    public static final String DEFAULT_COUNTDATE = "";
    public static final Long DEFAULT_GMTCREATE = 0L;
    /**
     * Aliases DEFAULT_GMTCREATE, so both time defaults are 0L.
     */
    public static final Long DEFAULT_GMTMODIFIED = DEFAULT_GMTCREATE;

    /**
     * Tag numbers are each field's wire identity; changing one stops data encoded under the old
     * number from landing in the same field.
     */
    public static final int TAG_COUNT = 1;
    public static final int TAG_TIMEZONE = 2;
    public static final int TAG_COUNTDATE = 3;
    public static final int TAG_GMTCREATE = 4;
    public static final int TAG_GMTMODIFIED = 5;

    @ProtoField(tag = TAG_COUNT, type = INT32)
    public Integer count;

    @ProtoField(tag = TAG_TIMEZONE, type = STRING)
    public String timeZone;

    @ProtoField(tag = TAG_COUNTDATE, type = STRING)
    public String countDate;

    @ProtoField(tag = TAG_GMTCREATE, type = INT64)
    public Long gmtCreate;

    @ProtoField(tag = TAG_GMTMODIFIED, type = INT64)
    public Long gmtModified;

    /**
     * A null source yields an empty message with all five fields null.
     */
    public ProStepDataInfoPB(ProStepDataInfoPB src) {
        super();
        if (src == null) {
            return;
        }
        this.count = src.count;
        this.timeZone = src.timeZone;
        this.countDate = src.countDate;
        this.gmtCreate = src.gmtCreate;
        this.gmtModified = src.gmtModified;
    }

    public ProStepDataInfoPB() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProStepDataInfoPB)) {
            return false;
        }
        ProStepDataInfoPB that = (ProStepDataInfoPB) o;
        return equals(count, that.count) &&
               equals(timeZone, that.timeZone) &&
               equals(countDate, that.countDate) &&
               equals(gmtCreate, that.gmtCreate) &&
               equals(gmtModified, that.gmtModified);
    }

    @Override
    public int hashCode() {
        // Computed once and kept in the inherited hashCode field while nonzero. Each step
        // multiplies by 37 and adds the next field's hash, or 0 for null, so count 5 with the rest
        // null gives 5*37^4 = 9370805.
        int result = hashCode;
        if (result == 0) {
            result = count != null ? count.hashCode() : 0;
            result = result * 37 + (timeZone != null ? timeZone.hashCode() : 0);
            result = result * 37 + (countDate != null ? countDate.hashCode() : 0);
            result = result * 37 + (gmtCreate != null ? gmtCreate.hashCode() : 0);
            result = result * 37 + (gmtModified != null ? gmtModified.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * The value must match the field's boxed type, otherwise the cast throws: Integer for count,
     * Long for the two time tags, and String for the rest. Unknown tags are ignored, and this is
     * returned either way.
     */
    public ProStepDataInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
        case TAG_COUNT:
            this.count = (Integer) value;
            break;
        case TAG_TIMEZONE:
            this.timeZone = (String) value;
            break;
        case TAG_COUNTDATE:
            this.countDate = (String) value;
            break;
        case TAG_GMTCREATE:
            this.gmtCreate = (Long) value;
            break;
        case TAG_GMTMODIFIED:
            this.gmtModified = (Long) value;
            break;
        }
        return this;
    }

}
