/*
 * Carries the parameters of a weather lookup as a Wire protobuf message: an app key, an area code
 * string, a latitude and longitude pair, and an integer type. The copy constructor, the tag-driven
 * fillTagValue setter, equals and hashCode all cover the same five fields. Their tag numbers match
 * the ProtoField annotations and the TAG_ constants, and hashCode stores its result in the
 * inherited cache field.
 */
package com.alipay.mobilelbs.rpc.weather.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WeatherRequestPB
  extends Message
{
  public static final Double DEFAULT_LATITUDE;
  public static final String DEFAULT_ADCODE = "";
  public static final Double DEFAULT_LONGITUDE;
  public static final Integer DEFAULT_TYPE;
  public static final String DEFAULT_APPKEY = "";
  public static final int TAG_ADCODE = 2;
  public static final int TAG_LATITUDE = 3;
  public static final int TAG_TYPE = 5;
  public static final int TAG_APPKEY = 1;
  public static final int TAG_LONGITUDE = 4;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String appKey;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String adCode;
  @ProtoField(tag=3, type=Message.Datatype.DOUBLE)
  public Double latitude;
  @ProtoField(tag=4, type=Message.Datatype.DOUBLE)
  public Double longitude;
  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public Integer type;
  
  /**
   * Both coordinate defaults share one boxed 0.0, while the coordinate fields themselves still
   * start null.
   */
  static
  {
    Double zero = Double.valueOf(0.0D);
    DEFAULT_LATITUDE = zero;
    DEFAULT_LONGITUDE = zero;
    DEFAULT_TYPE = Integer.valueOf(0);
  }
  
  /**
   * Copies each reference as it is. This works because Strings and boxed numbers cannot change in
   * place. A null source leaves all fields null.
   */
  public WeatherRequestPB(WeatherRequestPB other)
  {
    super();
    if (other == null) {
      return;
    }
    this.appKey = other.appKey;
    this.adCode = other.adCode;
    this.latitude = other.latitude;
    this.longitude = other.longitude;
    this.type = other.type;
  }
  
  public WeatherRequestPB() {}
  
  /**
   * Sets the field for tags 1 to 5 and returns this; any other tag is ignored. Tags 3 and 4 need a
   * Double, so passing a Float or Integer coordinate throws ClassCastException.
   */
  public WeatherRequestPB fillTagValue(int tag, Object value)
  {
    if (tag != 1)
    {
      if (tag != 2)
      {
        if (tag != 3)
        {
          if (tag != 4)
          {
            if (tag != 5) {
              return this;
            }
            this.type = ((Integer)value);
            return this;
          }
          this.longitude = ((Double)value);
          return this;
        }
        this.latitude = ((Double)value);
        return this;
      }
      this.adCode = ((String)value);
      return this;
    }
    this.appKey = ((String)value);
    return this;
  }
  
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof WeatherRequestPB)) {
      return false;
    }
    WeatherRequestPB other = (WeatherRequestPB)obj;
    if (!equals(this.appKey, other.appKey)) {
      return false;
    }
    if (!equals(this.adCode, other.adCode)) {
      return false;
    }
    // Double.equals compares bit patterns, so 0.0 and -0.0 are unequal and NaN equals NaN.
    // Double.hashCode below follows the same rule, which keeps equals and hashCode consistent.
    if (!equals(this.latitude, other.latitude)) {
      return false;
    }
    if (!equals(this.longitude, other.longitude)) {
      return false;
    }
    return equals(this.type, other.type);
  }
  
  public int hashCode()
  {
    int cached = this.hashCode;
    if (cached != 0) {
      return cached;
    }
    String stringValue = this.appKey;
    // typeHash starts at zero, so a null type adds nothing to the last term of the fold.
    int typeHash = 0;
    int appKeyHash;
    if (stringValue != null) {
      appKeyHash = stringValue.hashCode();
    } else {
      appKeyHash = 0;
    }
    stringValue = this.adCode;
    int adCodeHash;
    if (stringValue != null) {
      adCodeHash = stringValue.hashCode();
    } else {
      adCodeHash = 0;
    }
    Double doubleValue = this.latitude;
    int latitudeHash;
    if (doubleValue != null) {
      latitudeHash = doubleValue.hashCode();
    } else {
      latitudeHash = 0;
    }
    doubleValue = this.longitude;
    int longitudeHash;
    if (doubleValue != null) {
      longitudeHash = doubleValue.hashCode();
    } else {
      longitudeHash = 0;
    }
    Integer intValue = this.type;
    if (intValue != null) {
      typeHash = intValue.hashCode();
    }
    // Uses the same fold with multiplier 37 in tag order. With only type = 2 set the result is 2.
    // A set appKey is multiplied by 37^4 = 1874161 before the other terms are added.
    int result = (((appKeyHash * 37 + adCodeHash) * 37 + latitudeHash) * 37 + longitudeHash) * 37 + typeHash;
    this.hashCode = result;
    return result;
  }
}
