/*
 * Holds a request built around a point: a string key, latitude and longitude as doubles, and
 * integer radius and area-level values, each tagged for the Wire runtime. Fields begin null. The
 * copy constructor copies them whole, and fillTagValue sets them one tag at a time. All five
 * fields feed equals and the cached hash.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.DOUBLE;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class ReGeocodeRequestPB extends Message {

    public static final String DEFAULT_APPKEY = "";
    /**
     * DEFAULT_LONGITUDE and DEFAULT_AREALEVEL reuse the same boxed objects as DEFAULT_LATITUDE and
     * DEFAULT_RADIUS, so each pair holds 0.0 and 0.
     */
    public static final Double DEFAULT_LATITUDE = 0.0D;
    public static final Double DEFAULT_LONGITUDE = DEFAULT_LATITUDE;
    public static final Integer DEFAULT_RADIUS = 0;
    public static final Integer DEFAULT_AREALEVEL = DEFAULT_RADIUS;
    public static final int TAG_APPKEY = 1;
    public static final int TAG_LATITUDE = 2;
    public static final int TAG_LONGITUDE = 3;
    public static final int TAG_RADIUS = 4;
    public static final int TAG_AREALEVEL = 5;

    @ProtoField(tag = 1, type = STRING)
    public String appKey;
    @ProtoField(tag = 2, type = DOUBLE)
    public Double latitude;
    @ProtoField(tag = 3, type = DOUBLE)
    public Double longitude;
    @ProtoField(tag = 4, type = INT32)
    public Integer radius;
    @ProtoField(tag = 5, type = INT32)
    public Integer areaLevel;

    /**
     * A null argument leaves all five fields null, not at the DEFAULT_ values.
     */
    public ReGeocodeRequestPB(ReGeocodeRequestPB builder) {
        super();
        if (builder == null) {
            return;
        }

        this.appKey = builder.appKey;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.radius = builder.radius;
        this.areaLevel = builder.areaLevel;
    }

    public ReGeocodeRequestPB() {
        super();
    }

    /**
     * The latitude and longitude cases cast to Double and the radius and area-level cases cast to
     * Integer, so a boxed Integer passed for a coordinate throws ClassCastException; unknown tags
     * are ignored.
     */
    public ReGeocodeRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_APPKEY:
                appKey = (String) value;
                break;
            case TAG_LATITUDE:
                latitude = (Double) value;
                break;
            case TAG_LONGITUDE:
                longitude = (Double) value;
                break;
            case TAG_RADIUS:
                radius = (Integer) value;
                break;
            case TAG_AREALEVEL:
                areaLevel = (Integer) value;
                break;
            default:
                break;
        }

        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ReGeocodeRequestPB)) {
            return false;
        }

        ReGeocodeRequestPB other = (ReGeocodeRequestPB) obj;
        // Coordinates compare through Double.equals, so NaN matches NaN while 0.0 and -0.0 differ.
        return equals(appKey, other.appKey)
                && equals(latitude, other.latitude)
                && equals(longitude, other.longitude)
                && equals(radius, other.radius)
                && equals(areaLevel, other.areaLevel);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;

        if (result == 0) {
            // Each field's hash is added and then multiplied by 37, except the last one; radius 5
            // alone gives (0+5)*37 = 185, while areaLevel 5 alone gives just 5.
            int hashcode = (appKey != null ? appKey.hashCode() : 0) * 37;
            hashcode = (hashcode + (latitude != null ? latitude.hashCode() : 0)) * 37;
            hashcode = (hashcode + (longitude != null ? longitude.hashCode() : 0)) * 37;
            hashcode = (hashcode + (radius != null ? radius.hashCode() : 0)) * 37;
            hashcode = hashcode + (areaLevel != null ? areaLevel.hashCode() : 0);
            result = hashcode;
            this.hashCode = result;
        }

        return result;
    }
}
