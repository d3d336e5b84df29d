/*
 * Wraps one CDMA cell reading as a Wire protobuf message of four nullable Integer fields: sid,
 * nid, bsid and rssi. Values arrive through the copy constructor, or one tag at a time through
 * fillTagValue, whose switch keys match the ProtoField tags. equals and hashCode read the same
 * four fields in tag order, and the hash is cached in the field inherited from Message.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * CDMAInfo
 *  
 */
public final class CDMAInfoPB extends Message {

    /**
     * These are only declared; the constructors leave unset fields null rather than 0. Since
     * Integer 0 hashes to 0, a field holding 0 and a null field add the same amount to hashCode.
     */
    public static final Integer DEFAULT_SID  = Integer.valueOf(0);
    public static final Integer DEFAULT_NID  = Integer.valueOf(0);
    public static final Integer DEFAULT_BSID = Integer.valueOf(0);
    public static final Integer DEFAULT_RSSI = Integer.valueOf(0);

    /** sid */
    @ProtoField(tag = TAG_SID, type = Message.Datatype.INT32)
    public Integer              sid;

    /** nid */
    @ProtoField(tag = TAG_NID, type = Message.Datatype.INT32)
    public Integer              nid;

    /** bsid */
    @ProtoField(tag = TAG_BSID, type = Message.Datatype.INT32)
    public Integer              bsid;

    /** rssi */
    @ProtoField(tag = TAG_RSSI, type = Message.Datatype.INT32)
    public Integer              rssi;

    public CDMAInfoPB() {
    }

    /**
     * Copies all four references; a null builder leaves every field null.
     */
    public CDMAInfoPB(CDMAInfoPB builder) {
        super();
        if (builder == null) {
            return;
        }
        this.sid = builder.sid;
        this.nid = builder.nid;
        this.bsid = builder.bsid;
        this.rssi = builder.rssi;
    }

    /**
     * The value must be an Integer or null; a Long or any other boxed type throws
     * ClassCastException. Unknown tags are ignored, and the method returns this so calls can be
     * chained.
     */
    public CDMAInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SID:
                sid = ((Integer) (value));
                break;
            case TAG_NID:
                nid = ((Integer) (value));
                break;
            case TAG_BSID:
                bsid = ((Integer) (value));
                break;
            case TAG_RSSI:
                rssi = ((Integer) (value));
                break;
        }
        return this;
    }

    public static final int TAG_SID  = 1;
    public static final int TAG_NID  = 2;
    public static final int TAG_BSID = 3;
    public static final int TAG_RSSI = 4;

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof CDMAInfoPB)) {
            return false;
        }

        CDMAInfoPB oth = (CDMAInfoPB) obj;
        return (equals(sid, oth.sid)) && (equals(nid, oth.nid)) && (equals(bsid, oth.bsid))
               && (equals(rssi, oth.rssi));
    }

    @Override
    public int hashCode() {
        int hash = hashCode;
        // Integer.hashCode is the value itself, so sid 1 with the rest null gives 1, 37, 1369,
        // 50653. The int arithmetic wraps silently on overflow.
        if (hash == 0) {
            hash = (sid != null ? sid.hashCode() : 0);
            hash = hash * 37 + (nid != null ? nid.hashCode() : 0);
            hash = hash * 37 + (bsid != null ? bsid.hashCode() : 0);
            hash = hash * 37 + (rssi != null ? rssi.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }
}
