/*
 * Holds one tracking record as a Wire protobuf message in three parts: a nested common-fields
 * message under tag 1 and two opaque byte payloads under tags 2 and 3. The fields are set
 * directly, through the copy constructor, or by tag through fillTagValue. equals and a cached
 * hashCode then compare all three.
 */
package com.alipay.anttracker.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 *anttracker全字段protobuf声明
 */
public final class AntTrackerAllFieldsPB extends Message {
    /** 公共字段集合 */
    public static final int TAG_COMMONFIELDS = 1;
    /** event扩展字段 */
    public static final int TAG_EVENTFIELDS = 2;
    /** 业务侧扩展字段 */
    public static final int TAG_BIZFIELDS = 3;

    /**
     * No code in this class assigns this default, so an unset eventFields stays null; the same
     * holds for bizFields.
     */
    public static final ByteString DEFAULT_EVENTFIELDS = ByteString.EMPTY;

    public static final ByteString DEFAULT_BIZFIELDS = ByteString.EMPTY;

    /** 公共字段集合 */
    @ProtoField(tag = TAG_COMMONFIELDS)
    public AntTrackerCommonFieldsPB commonFields;

    /** event扩展字段 */
    @ProtoField(tag = TAG_EVENTFIELDS, type = Message.Datatype.BYTES)
    public ByteString eventFields;

    /** 业务侧扩展字段 */
    @ProtoField(tag = TAG_BIZFIELDS, type = Message.Datatype.BYTES)
    public ByteString bizFields;

    /**
     * Shallow copy: the nested commonFields object is shared, so changes made through one message
     * show in the other. A null source gives an empty message.
     */
    public AntTrackerAllFieldsPB(AntTrackerAllFieldsPB copyFrom) {
        super();
        if (copyFrom == null) return;
        commonFields = copyFrom.commonFields;
        eventFields = copyFrom.eventFields;
        bizFields = copyFrom.bizFields;
    }

    public AntTrackerAllFieldsPB() {
    }

    /**
     * Stores value in the field for tag and returns this for chaining. An unknown tag is ignored,
     * and a value of the wrong type throws ClassCastException.
     */
    public final AntTrackerAllFieldsPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_COMMONFIELDS: 
                commonFields = ( AntTrackerCommonFieldsPB)value;
                break;
            case TAG_EVENTFIELDS: 
                eventFields = ( ByteString)value;
                break;
            case TAG_BIZFIELDS: 
                bizFields = ( ByteString)value;
                break;
            default: 
                break;
        }

        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AntTrackerAllFieldsPB)) return false;
        final AntTrackerAllFieldsPB other = (AntTrackerAllFieldsPB)o;
        return equals(commonFields,other.commonFields) && equals(eventFields,other.eventFields) && equals(bizFields,other.bizFields);
    }

    @Override
    public final int hashCode() {
        int hash = hashCode;
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so
        // fields must not change after hashing. Example: with only eventFields set and hashing to
        // 5, hash goes 0, then 5, then 37*5 = 185.
        if (hash == 0) {
            hash = commonFields != null?commonFields.hashCode() : 0;
            hash = (37 * hash) + (eventFields != null?eventFields.hashCode() : 0);
            hash = (37 * hash) + (bizFields != null?bizFields.hashCode() : 0);
            hashCode = hash;
        }

        return hash;
    }
}
