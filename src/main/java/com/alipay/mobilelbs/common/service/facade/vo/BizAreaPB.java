/*
 * Holds one business area as a Wire protobuf message: a name, a code, an administrative-area code
 * and a centre point split into longitude and latitude doubles. Fields are filled either by
 * copying another instance or one at a time through fillTagValue, which is keyed by the TAG_
 * constants that also appear in the ProtoField annotations. equals and hashCode read the same five
 * fields in tag order, and hashCode caches its result in the hashCode field inherited from
 * Message.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 商圈
 *  
 */
public final class BizAreaPB extends Message {

    /**
     * These defaults match protobuf zero values, but no constructor here assigns them, so a field
     * that was never set stays null.
     */
    public static final String DEFAULT_NAME       = "";
    public static final String DEFAULT_CODE       = "";
    public static final String DEFAULT_ADCODE     = "";
    public static final Double DEFAULT_CENTERX    = Double.valueOf(0.0D);
    public static final Double DEFAULT_CENTERY    = Double.valueOf(0.0D);

    /** 商圈名称 */
    @ProtoField(tag = TAG_NAME, type = Message.Datatype.STRING)
    public String              name;

    /** 商圈编码 */
    @ProtoField(tag = TAG_CODE, type = Message.Datatype.STRING)
    public String              code;

    /** 所在行政区 */
    @ProtoField(tag = TAG_ADCODE, type = Message.Datatype.STRING)
    public String              adcode;

    /** 中心点经度 */
    @ProtoField(tag = TAG_CENTERX, type = Message.Datatype.DOUBLE)
    public Double              centerX;

    /** 中心点纬度 */
    @ProtoField(tag = TAG_CENTERY, type = Message.Datatype.DOUBLE)
    public Double              centerY;

    public BizAreaPB() {
    }

    /**
     * Shallow copy that shares each field reference with builder; a null builder leaves every
     * field null.
     */
    public BizAreaPB(BizAreaPB builder) {
        super();
        if (builder == null) {
            return;
        }
        this.name = builder.name;
        this.code = builder.code;
        this.adcode = builder.adcode;
        this.centerX = builder.centerX;
        this.centerY = builder.centerY;
    }

    /**
     * Tags outside 1 to 5 fall through the switch and change nothing, a null value clears the
     * field, and a value of the wrong boxed type throws ClassCastException; returning this lets
     * calls be chained.
     */
    public BizAreaPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_NAME:
                name = ((String) (value));
                break;
            case TAG_CODE:
                code = ((String) (value));
                break;
            case TAG_ADCODE:
                adcode = ((String) (value));
                break;
            case TAG_CENTERX:
                centerX = ((Double) (value));
                break;
            case TAG_CENTERY:
                centerY = ((Double) (value));
                break;
        }
        return this;
    }

    /**
     * These can be used above their declaration because they are compile-time constants; changing
     * one moves both the wire tag and the fillTagValue case.
     */
    public static final int TAG_NAME    = 1;
    public static final int TAG_CODE    = 2;
    public static final int TAG_ADCODE  = 3;
    public static final int TAG_CENTERX = 4;
    public static final int TAG_CENTERY = 5;

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof BizAreaPB)) {
            return false;
        }

        BizAreaPB oth = (BizAreaPB) obj;
        return (equals(name, oth.name))
               && (equals(code, oth.code))
               && (equals(adcode, oth.adcode))
               && (equals(centerX, oth.centerX))
               && (equals(centerY, oth.centerY));
    }

    @Override
    public int hashCode() {
        // Zero marks the hash as not yet computed, so a message with every field null hashes to 0
        // and is recomputed on each call; once the cache is nonzero it is returned without reading
        // the fields.
        int hash = hashCode;
        if (hash == 0) {
            // Example: with only code set to "a" (hash 97), the running value goes 0, 97, 3589,
            // 132793, 4913341.
            hash = (name != null ? name.hashCode() : 0);
            hash = hash * 37 + (code != null ? code.hashCode() : 0);
            hash = hash * 37 + (adcode != null ? adcode.hashCode() : 0);
            hash = hash * 37 + (centerX != null ? centerX.hashCode() : 0);
            hash = hash * 37 + (centerY != null ? centerY.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }
}
