/*
 * Describes one geofence result as a Wire protobuf message: the fence's own code and type, plus
 * the code, name and centre longitude and latitude of the business area it belongs to. Instances
 * are built by copying another one or by setting single fields through fillTagValue, keyed by the
 * TAG_ constants that also tag the ProtoField annotations. equals and hashCode cover all six
 * fields in tag order, and the hash is cached in the hashCode field inherited from Message. Once
 * that cache is nonzero, it is returned even if a field is reassigned later.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 围栏返回结果对象 Pb
 *  
 */
public final class GeofenceBizAreaPB extends Message {

    /**
     * No constructor assigns these defaults; fields left unset stay null.
     */
    public static final String DEFAULT_AREACODE    = "";
    public static final String DEFAULT_BIZAREACODE = "";
    public static final String DEFAULT_NAME        = "";
    public static final Double DEFAULT_CENTERLON   = Double.valueOf(0.0D);
    public static final Double DEFAULT_CENTERLAT   = Double.valueOf(0.0D);
    public static final String DEFAULT_TYPE        = "";

    /** 地理围栏唯一标识code */
    @ProtoField(tag = TAG_AREACODE, type = Message.Datatype.STRING)
    public String              areaCode;

    /** 商圈编码 */
    @ProtoField(tag = TAG_BIZAREACODE, type = Message.Datatype.STRING)
    public String              bizAreaCode;

    /** 商圈名称 */
    @ProtoField(tag = TAG_NAME, type = Message.Datatype.STRING)
    public String              name;

    /** 商圈中心点经度 */
    @ProtoField(tag = TAG_CENTERLON, type = Message.Datatype.DOUBLE)
    public Double              centerLon;

    /** 商圈中心点纬度 */
    @ProtoField(tag = TAG_CENTERLAT, type = Message.Datatype.DOUBLE)
    public Double              centerLat;

    /** 地理围栏类型 */
    @ProtoField(tag = TAG_TYPE, type = Message.Datatype.STRING)
    public String              type;

    public GeofenceBizAreaPB() {
    }

    /**
     * Copies all six references; a null builder leaves every field null.
     */
    public GeofenceBizAreaPB(GeofenceBizAreaPB builder) {
        super();
        if (builder == null) {
            return;
        }
        this.areaCode = builder.areaCode;
        this.bizAreaCode = builder.bizAreaCode;
        this.name = builder.name;
        this.centerLon = builder.centerLon;
        this.centerLat = builder.centerLat;
        this.type = builder.type;
    }

    /**
     * Tags 1 to 3 and 6 expect a String and tags 4 and 5 a Double, so passing, for example, a
     * Float for a centre coordinate throws ClassCastException. Other tags are ignored, a null
     * value clears the field, and the method returns this.
     */
    public GeofenceBizAreaPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_AREACODE:
                areaCode = ((String) value);
                break;
            case TAG_BIZAREACODE:
                bizAreaCode = ((String) value);
                break;
            case TAG_NAME:
                name = ((String) value);
                break;
            case TAG_CENTERLON:
                centerLon = ((Double) value);
                break;
            case TAG_CENTERLAT:
                centerLat = ((Double) value);
                break;
            case TAG_TYPE:
                type = ((String) value);
                break;
        }
        return this;
    }

    /**
     * The numbering follows the field order, and hashCode and equals walk the fields in that same
     * order.
     */
    public static final int TAG_AREACODE    = 1;
    public static final int TAG_BIZAREACODE = 2;
    public static final int TAG_NAME        = 3;
    public static final int TAG_CENTERLON   = 4;
    public static final int TAG_CENTERLAT   = 5;
    public static final int TAG_TYPE        = 6;

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof GeofenceBizAreaPB)) {
            return false;
        }

        GeofenceBizAreaPB oth = (GeofenceBizAreaPB) obj;
        // The comparison stops at the first field pair that differs.
        return (equals(areaCode, oth.areaCode)) && (equals(bizAreaCode, oth.bizAreaCode))
               && (equals(name, oth.name)) && (equals(centerLon, oth.centerLon))
               && (equals(centerLat, oth.centerLat)) && (equals(type, oth.type));
    }

    @Override
    public int hashCode() {
        int hash = hashCode;
        // Example: with only areaCode set to "a" (hash 97), the steps give 97, 3589, 132793,
        // 4913341, 181793617, 6726363829 wrapped to int as 2431396533 minus 2^32, that is
        // -1863570763.
        if (hash == 0) {
            hash = (areaCode != null ? areaCode.hashCode() : 0);
            hash = hash * 37 + (bizAreaCode != null ? bizAreaCode.hashCode() : 0);
            hash = hash * 37 + (name != null ? name.hashCode() : 0);
            // Double.hashCode folds the 64 bits of the value, so 0.0 hashes to 0 while -0.0 hashes
            // to Integer.MIN_VALUE.
            hash = hash * 37 + (centerLon != null ? centerLon.hashCode() : 0);
            hash = hash * 37 + (centerLat != null ? centerLat.hashCode() : 0);
            hash = hash * 37 + (type != null ? type.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }
}
