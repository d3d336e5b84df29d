/*
 * Holds one geocoding result as a Wire protobuf message: an address split into province, city,
 * district, township, street and number strings, plus two codes, a level string, and latitude and
 * longitude as boxed doubles. Building code fills it one field at a time through fillTagValue,
 * keyed by the same tag numbers as the TAG_ constants and the @ProtoField annotations. The copy
 * constructor clones one message into another. equals and hashCode cover all twelve fields, and
 * the hash is cached in the inherited hashCode field after it is first computed.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GeocodePB extends Message {

    public static final int TAG_ADCODE = 7;
    public static final int TAG_ADDRESS = 1;
    public static final int TAG_CITY = 4;
    public static final int TAG_CITYCODE = 3;
    public static final int TAG_DISTRICT = 5;
    public static final int TAG_LATITUDE = 10;
    public static final int TAG_LEVEL = 12;
    public static final int TAG_LONGITUDE = 11;
    public static final int TAG_NUMBER = 9;
    public static final int TAG_PROVINCE = 2;
    public static final int TAG_STREET = 8;
    public static final int TAG_TOWNSHIP = 6;
    /**
     * None of the DEFAULT_ values are assigned in this class, so every field starts as null rather
     * than as an empty string or zero.
     */
    public static final String DEFAULT_ADCODE = "";
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_CITYCODE = "";
    public static final String DEFAULT_DISTRICT = "";
    public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0d);
    public static final String DEFAULT_LEVEL = "";
    /**
     * Longitude's default is the very same boxed 0.0 object as the latitude default.
     */
    public static final Double DEFAULT_LONGITUDE = DEFAULT_LATITUDE;
    public static final String DEFAULT_NUMBER = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_STREET = "";
    public static final String DEFAULT_TOWNSHIP = "";
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String adcode;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String address;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String city;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String cityCode;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String district;
    /**
     * Coordinates are boxed Doubles, so an unset null coordinate and 0.0 are different values for
     * equals and hashCode.
     */
    @ProtoField(tag = 10, type = Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String level;
    @ProtoField(tag = 11, type = Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String number;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String province;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String street;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String township;

    public GeocodePB() {
    }

    /**
     * Copies each field reference from other; Strings and Doubles are immutable, so neither
     * message can change the other's values through these fields. A null other leaves every field
     * null.
     */
    public GeocodePB(GeocodePB other) {
        super();
        if (other != null) {
            this.address = other.address;
            this.province = other.province;
            this.cityCode = other.cityCode;
            this.city = other.city;
            this.district = other.district;
            this.township = other.township;
            this.adcode = other.adcode;
            this.street = other.street;
            this.number = other.number;
            this.latitude = other.latitude;
            this.longitude = other.longitude;
            this.level = other.level;
        }
    }

    /**
     * Sets the one field whose tag matches and returns this so calls can chain. An unknown tag
     * leaves the object unchanged, a null value clears the field, and a value of the wrong type
     * throws ClassCastException. The cached hash is not reset here.
     */
    public GeocodePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.address = (String) value;
                break;
            case 2:
                this.province = (String) value;
                break;
            case 3:
                this.cityCode = (String) value;
                break;
            case 4:
                this.city = (String) value;
                break;
            case 5:
                this.district = (String) value;
                break;
            case 6:
                this.township = (String) value;
                break;
            case 7:
                this.adcode = (String) value;
                break;
            case 8:
                this.street = (String) value;
                break;
            case 9:
                this.number = (String) value;
                break;
            case 10:
                this.latitude = (Double) value;
                break;
            case 11:
                this.longitude = (Double) value;
                break;
            case 12:
                this.level = (String) value;
                break;
        }
        return this;
    }

    /**
     * Returns true at once for the same instance and false for anything that is not a GeocodePB;
     * otherwise it compares the twelve fields pairwise with the inherited two-argument equals
     * helper and stops at the first mismatch.
     */
    public boolean equals(Object o) {
        return o != this ? (o instanceof GeocodePB) ? equals(this.address, ((GeocodePB) o).address) && equals(this.province, ((GeocodePB) o).province) && equals(this.cityCode, ((GeocodePB) o).cityCode) && equals(this.city, ((GeocodePB) o).city) && equals(this.district, ((GeocodePB) o).district) && equals(this.township, ((GeocodePB) o).township) && equals(this.adcode, ((GeocodePB) o).adcode) && equals(this.street, ((GeocodePB) o).street) && equals(this.number, ((GeocodePB) o).number) && equals(this.latitude, ((GeocodePB) o).latitude) && equals(this.longitude, ((GeocodePB) o).longitude) && equals(this.level, ((GeocodePB) o).level) : false : true;
    }

    /**
     * A stored hash of 0 counts as not yet computed, so a message whose real hash is 0 is
     * recomputed on every call.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = 0;
        // Folds the first eleven fields as h = h*37 + fieldHash, with null counting as 0, then
        // multiplies once more so that level can be added last. For example, a message with only
        // latitude and longitude set to 0.0 gets 0 from both Double hashes and a final hash of 0.
        int hashCode = (((((((((((((((((((((this.address != null ? this.address.hashCode() : 0) * 37) + (this.province != null ? this.province.hashCode() : 0)) * 37) + (this.cityCode != null ? this.cityCode.hashCode() : 0)) * 37) + (this.city != null ? this.city.hashCode() : 0)) * 37) + (this.district != null ? this.district.hashCode() : 0)) * 37) + (this.township != null ? this.township.hashCode() : 0)) * 37) + (this.adcode != null ? this.adcode.hashCode() : 0)) * 37) + (this.street != null ? this.street.hashCode() : 0)) * 37) + (this.number != null ? this.number.hashCode() : 0)) * 37) + (this.latitude != null ? this.latitude.hashCode() : 0)) * 37) + (this.longitude != null ? this.longitude.hashCode() : 0)) * 37;
        // A null level adds 0, the same as null counts for the other string fields.
        if (this.level != null) {
            result = this.level.hashCode();
        }
        this.hashCode = hashCode + result;
        return this.hashCode;
    }
}
