/*
 * Represents one GSM cell reading as a Wire protobuf message of five nullable Integer fields: mcc,
 * mnc, lac, cid and rssi. The copy constructor duplicates a whole reading, while fillTagValue sets
 * one field per call, selected by the TAG_ constants that the ProtoField annotations also use.
 * equals compares the five fields in tag order, and hashCode combines them in that same order
 * before caching the result in the hashCode field inherited from Message.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 基站
 *  
 */
public final class GSMInfoPB extends Message {

    /**
     * The constructors never assign these zero defaults, so an unset field is null; since Integer
     * 0 hashes to 0, null and 0 contribute the same to hashCode.
     */
    public static final Integer DEFAULT_MCC  = Integer.valueOf(0);
    public static final Integer DEFAULT_MNC  = Integer.valueOf(0);
    public static final Integer DEFAULT_LAC  = Integer.valueOf(0);
    public static final Integer DEFAULT_CID  = Integer.valueOf(0);
    public static final Integer DEFAULT_RSSI = Integer.valueOf(0);

    /** mcc */
    @ProtoField(tag = TAG_MCC, type = Message.Datatype.INT32)
    public Integer              mcc;

    /** mnc */
    @ProtoField(tag = TAG_MNC, type = Message.Datatype.INT32)
    public Integer              mnc;

    /** lac */
    @ProtoField(tag = TAG_LAC, type = Message.Datatype.INT32)
    public Integer              lac;

    /** cid */
    @ProtoField(tag = TAG_CID, type = Message.Datatype.INT32)
    public Integer              cid;

    /** rssi */
    @ProtoField(tag = TAG_RSSI, type = Message.Datatype.INT32)
    public Integer              rssi;

    public GSMInfoPB() {
    }

    /**
     * Shallow field-by-field copy; a null builder yields a message with every field null.
     */
    public GSMInfoPB(GSMInfoPB builder) {
        super();
        if (builder == null) {
            return;
        }
        this.mcc = builder.mcc;
        this.mnc = builder.mnc;
        this.lac = builder.lac;
        this.cid = builder.cid;
        this.rssi = builder.rssi;
    }

    /**
     * Any tag other than 1 to 5 is silently ignored. A null value clears the field, and a value
     * that is not an Integer throws ClassCastException.
     */
    public GSMInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_MCC:
                mcc = ((Integer) (value));
                break;
            case TAG_MNC:
                mnc = ((Integer) (value));
                break;
            case TAG_LAC:
                lac = ((Integer) (value));
                break;
            case TAG_CID:
                cid = ((Integer) (value));
                break;
            case TAG_RSSI:
                rssi = ((Integer) (value));
                break;
        }
        return this;
    }

    /**
     * Each value here must match the ProtoField tag on its field, because fillTagValue and the
     * annotations both rely on it.
     */
    public static final int TAG_MCC  = 1;
    public static final int TAG_MNC  = 2;
    public static final int TAG_LAC  = 3;
    public static final int TAG_CID  = 4;
    public static final int TAG_RSSI = 5;

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof GSMInfoPB)) {
            return false;
        }

        GSMInfoPB oth = (GSMInfoPB) obj;
        // The && chain stops at the first field pair that differs.
        return (equals(mcc, oth.mcc)) && (equals(mnc, oth.mnc)) && (equals(lac, oth.lac))
               && (equals(cid, oth.cid)) && (equals(rssi, oth.rssi));
    }

    @Override
    public int hashCode() {
        int hash = hashCode;
        // Example: with mcc 1, mnc 2 and the rest null, the steps give 1, 39, 1443, 53391,
        // 1975467. If every field is null the result is 0, which counts as uncomputed, so it is
        // recalculated on each call.
        if (hash == 0) {
            hash = (mcc != null ? mcc.hashCode() : 0);
            hash = hash * 37 + (mnc != null ? mnc.hashCode() : 0);
            hash = hash * 37 + (lac != null ? lac.hashCode() : 0);
            hash = hash * 37 + (cid != null ? cid.hashCode() : 0);
            hash = hash * 37 + (rssi != null ? rssi.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }
}
