/*
 * Holds one road found by a route lookup as a protobuf message: an id, a name and a direction
 * string, plus a distance and a latitude/longitude pair, each bound to a wire tag through
 * @ProtoField. Instances are filled one field at a time through fillTagValue, keyed by the TAG_
 * constants, or copied from another RoadPB. equals compares all six fields in tag order. hashCode
 * combines the same six fields and caches the result in the hash field inherited from Message, so
 * both methods must change together when a field is added.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 找路结果对象
 */
public final class RoadPB extends Message {

    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_DIRECTION = "";

    /**
     * The coordinate defaults are chained, so DEFAULT_LATITUDE and DEFAULT_LONGITUDE are the same
     * 0.0 Double object as DEFAULT_DISTANCE; none of them is assigned to the fields here, so a new
     * RoadPB starts with every field null.
     */
    public static final Double DEFAULT_DISTANCE = 0.0;
    public static final Double DEFAULT_LATITUDE = RoadPB.DEFAULT_DISTANCE;
    public static final Double DEFAULT_LONGITUDE = RoadPB.DEFAULT_LATITUDE;

    public static final int TAG_ID = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_DIRECTION = 3;
    public static final int TAG_DISTANCE = 4;
    public static final int TAG_LATITUDE = 5;
    public static final int TAG_LONGITUDE = 6;

    @ProtoField(tag = TAG_ID, type = Message.Datatype.STRING)
    public java.lang.String id;
    @ProtoField(tag = TAG_NAME, type = Message.Datatype.STRING)
    public java.lang.String name;
    @ProtoField(tag = TAG_DIRECTION, type = Message.Datatype.STRING)
    public java.lang.String direction;
    @ProtoField(tag = TAG_DISTANCE, type = Message.Datatype.DOUBLE)
    public java.lang.Double distance;
    @ProtoField(tag = TAG_LATITUDE, type = Message.Datatype.DOUBLE)
    public java.lang.Double latitude;
    @ProtoField(tag = TAG_LONGITUDE, type = Message.Datatype.DOUBLE)
    public java.lang.Double longitude;

    /**
     * A null src yields a RoadPB with all fields null instead of throwing; otherwise each field
     * reference is copied.
     */
    public RoadPB(RoadPB src) {
        super();
        if (src == null) {
            return;
        }
        this.id = src.id;
        this.name = src.name;
        this.direction = src.direction;
        this.distance = src.distance;
        this.latitude = src.latitude;
        this.longitude = src.longitude;
    }

    /**
     * 按标签填充字段值
     */
    public RoadPB fillTagValue(int tag, Object valueObject) {
        // Tags outside 1 to 6 fall through and change nothing. A value of the wrong class throws
        // ClassCastException from the cast, and a null value clears the field. Returning this lets
        // calls be chained.
        switch (tag) {
            case TAG_ID:
                this.id = (String) valueObject;
                break;
            case TAG_NAME:
                this.name = (String) valueObject;
                break;
            case TAG_DIRECTION:
                this.direction = (String) valueObject;
                break;
            case TAG_DISTANCE:
                this.distance = (Double) valueObject;
                break;
            case TAG_LATITUDE:
                this.latitude = (Double) valueObject;
                break;
            case TAG_LONGITUDE:
                this.longitude = (Double) valueObject;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RoadPB)) {
            return false;
        }
        RoadPB other = (RoadPB) obj;
        // The Message helper equals(Object, Object) is null-safe, so a field left null on both
        // sides does not break equality.
        return (equals(this.id, other.id)
                && equals(this.name, other.name)
                && equals(this.direction, other.direction)
                && equals(this.distance, other.distance)
                && equals(this.latitude, other.latitude)
                && equals(this.longitude, other.longitude));
    }

    public int hashCode() {
        // A cached value of 0 means the hash has not been computed, so a message whose fields hash
        // to 0, such as one with every field null, recomputes on every call.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode2;
            int hashCode3;
            int hashCode4;
            int hashCode5;
            int i = 0;
            String id = this.id;
            if (id != null) {
                hashCode2 = id.hashCode();
            } else {
                hashCode2 = 0;
            }
            // Each step multiplies the running total by 37 before adding the next field, giving
            // id*37^5 + name*37^4 + direction*37^3 + distance*37^2 + latitude*37 + longitude. A
            // null field adds 0, and int overflow wraps silently.
            int i2 = hashCode2 * 37;
            String name = this.name;
            if (name != null) {
                hashCode3 = name.hashCode();
            } else {
                hashCode3 = 0;
            }
            int i3 = (i2 + hashCode3) * 37;
            String direction = this.direction;
            if (direction != null) {
                hashCode4 = direction.hashCode();
            } else {
                hashCode4 = 0;
            }
            int i4 = (i3 + hashCode4) * 37;
            Double distance = this.distance;
            if (distance != null) {
                hashCode5 = distance.hashCode();
            } else {
                hashCode5 = 0;
            }
            int i5 = (i4 + hashCode5) * 37;
            Double latitude = this.latitude;
            if (latitude != null) {
                hashCode5 = latitude.hashCode();
            } else {
                hashCode5 = 0;
            }
            i4 = (i5 + hashCode5) * 37;
            Double longitude = this.longitude;
            if (longitude != null) {
                i = longitude.hashCode();
            }
            result = i4 + i;
            this.hashCode = result;
        }
        return result;
    }

    public RoadPB() {
    }
}
