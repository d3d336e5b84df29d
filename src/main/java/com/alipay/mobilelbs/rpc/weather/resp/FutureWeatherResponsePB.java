/*
 * Models a multi-day forecast reply as a Wire protobuf message. It holds status fields, city and
 * district names and codes, a report time, a level and a repeated list of WeatherObjPB entries.
 * The list is the only field handled differently: the copy constructor passes it through the
 * inherited copyOf helper, and fillTagValue through immutableCopyOf, while every scalar field is
 * assigned directly. equals and hashCode walk the ten fields in tag order, and the hash is cached
 * on the instance.
 */
package com.alipay.mobilelbs.rpc.weather.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FutureWeatherResponsePB
  extends Message
{
  public static final Boolean DEFAULT_SUCCESS;
  public static final String DEFAULT_MEMO = "";
  public static final Integer DEFAULT_STATUSCODE;
  /**
   * An immutable empty list serves as the default for the repeated field. The field itself stays
   * null until it is set.
   */
  public static final List<WeatherObjPB> DEFAULT_WEATHEROBJS;
  public static final String DEFAULT_DISTRICTADCODE = "";
  public static final String DEFAULT_DISTRICTNAME = "";
  public static final String DEFAULT_CITYADCODE = "";
  public static final String DEFAULT_CITYNAME = "";
  public static final Integer DEFAULT_LEVEL;
  public static final String DEFAULT_REPORTTIME = "";
  public static final int TAG_DISTRICTADCODE = 9;
  public static final int TAG_CITYADCODE = 5;
  public static final int TAG_DISTRICTNAME = 8;
  public static final int TAG_WEATHEROBJS = 7;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_MEMO = 3;
  public static final int TAG_STATUSCODE = 2;
  public static final int TAG_LEVEL = 10;
  public static final int TAG_CITYNAME = 4;
  public static final int TAG_REPORTTIME = 6;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer statusCode;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String memo;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String cityName;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String cityAdcode;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String reportTime;
  /**
   * Tag 7 is the only repeated field and, unlike the scalar fields, carries no datatype attribute.
   */
  @ProtoField(tag=7, label=Message.Label.REPEATED)
  public List<WeatherObjPB> weatherObjs;
  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String districtName;
  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String districtAdcode;
  @ProtoField(tag=10, type=Message.Datatype.INT32)
  public Integer level;
  
  static
  {
    Boolean falseValue = Boolean.valueOf(false);
    DEFAULT_SUCCESS = falseValue;
    Integer zero = Integer.valueOf(0);
    DEFAULT_STATUSCODE = zero;
    DEFAULT_WEATHEROBJS = Collections.emptyList();
    DEFAULT_LEVEL = zero;
  }
  
  public FutureWeatherResponsePB(FutureWeatherResponsePB other)
  {
    super();
    if (other == null) {
      return;
    }
    this.success = other.success;
    this.statusCode = other.statusCode;
    this.memo = other.memo;
    this.cityName = other.cityName;
    this.cityAdcode = other.cityAdcode;
    this.reportTime = other.reportTime;
    // Only the list goes through copyOf; every other field is assigned by reference.
    this.weatherObjs = copyOf(other.weatherObjs);
    this.districtName = other.districtName;
    this.districtAdcode = other.districtAdcode;
    this.level = other.level;
  }
  
  public FutureWeatherResponsePB() {}
  
  /**
   * Each case sets one field and breaks to the shared return. Tags other than 1 to 10 leave the
   * message unchanged. The tag 7 value must be a List, and it is stored through immutableCopyOf
   * instead of being assigned directly. A mismatched type for any tag throws ClassCastException.
   */
  public FutureWeatherResponsePB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      break;
    case 10: 
      this.level = ((Integer)value);
      break;
    case 9: 
      this.districtAdcode = ((String)value);
      break;
    case 8: 
      this.districtName = ((String)value);
      break;
    case 7: 
      this.weatherObjs = immutableCopyOf((List)value);
      break;
    case 6: 
      this.reportTime = ((String)value);
      break;
    case 5: 
      this.cityAdcode = ((String)value);
      break;
    case 4: 
      this.cityName = ((String)value);
      break;
    case 3: 
      this.memo = ((String)value);
      break;
    case 2: 
      this.statusCode = ((Integer)value);
      break;
    case 1: 
      this.success = ((Boolean)value);
    }
    return this;
  }
  
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof FutureWeatherResponsePB)) {
      return false;
    }
    FutureWeatherResponsePB other = (FutureWeatherResponsePB)obj;
    if (!equals(this.success, other.success)) {
      return false;
    }
    if (!equals(this.statusCode, other.statusCode)) {
      return false;
    }
    if (!equals(this.memo, other.memo)) {
      return false;
    }
    if (!equals(this.cityName, other.cityName)) {
      return false;
    }
    if (!equals(this.cityAdcode, other.cityAdcode)) {
      return false;
    }
    if (!equals(this.reportTime, other.reportTime)) {
      return false;
    }
    // The list field is checked in its tag position between reportTime and districtName, like the
    // scalar fields.
    if (!equals(this.weatherObjs, other.weatherObjs)) {
      return false;
    }
    if (!equals(this.districtName, other.districtName)) {
      return false;
    }
    if (!equals(this.districtAdcode, other.districtAdcode)) {
      return false;
    }
    return equals(this.level, other.level);
  }
  
  public int hashCode()
  {
    // A stored hash of zero means "not computed yet". Field writes and fillTagValue do not reset
    // the stored hash, so finish filling the message before its first use in a hash-based
    // collection.
    int cached = this.hashCode;
    if (cached != 0) {
      return cached;
    }
    Boolean successValue = this.success;
    int result = 0;
    int successHash;
    if (successValue != null) {
      successHash = successValue.hashCode();
    } else {
      successHash = 0;
    }
    Object value = this.statusCode;
    int statusCodeHash;
    if (value != null) {
      statusCodeHash = ((Integer)value).hashCode();
    } else {
      statusCodeHash = 0;
    }
    value = this.memo;
    int memoHash;
    if (value != null) {
      memoHash = ((String)value).hashCode();
    } else {
      memoHash = 0;
    }
    value = this.cityName;
    int cityNameHash;
    if (value != null) {
      cityNameHash = ((String)value).hashCode();
    } else {
      cityNameHash = 0;
    }
    value = this.cityAdcode;
    int cityAdcodeHash;
    if (value != null) {
      cityAdcodeHash = ((String)value).hashCode();
    } else {
      cityAdcodeHash = 0;
    }
    value = this.reportTime;
    int reportTimeHash;
    if (value != null) {
      reportTimeHash = ((String)value).hashCode();
    } else {
      reportTimeHash = 0;
    }
    value = this.weatherObjs;
    int weatherObjsHash;
    if (value != null) {
      weatherObjsHash = ((List)value).hashCode();
    } else {
      // A null list hashes to 1 rather than 0. A message with every field null therefore hashes to
      // 1 * 37^3 = 50653, and unlike the other messages here that value does get cached.
      weatherObjsHash = 1;
    }
    value = this.districtName;
    int districtNameHash;
    if (value != null) {
      districtNameHash = ((String)value).hashCode();
    } else {
      districtNameHash = 0;
    }
    value = this.districtAdcode;
    int districtAdcodeHash;
    if (value != null) {
      districtAdcodeHash = ((String)value).hashCode();
    } else {
      districtAdcodeHash = 0;
    }
    value = this.level;
    if (value != null) {
      result = ((Integer)value).hashCode();
    }
    // Folds ten terms with multiplier 37 in tag order. The level hash is the last term and reuses
    // the result variable, which stays 0 when level is null.
    result = ((((((((successHash * 37 + statusCodeHash) * 37 + memoHash) * 37 + cityNameHash) * 37 + cityAdcodeHash) * 37 + reportTimeHash) * 37 + weatherObjsHash) * 37 + districtNameHash) * 37 + districtAdcodeHash) * 37 + result;
    this.hashCode = result;
    return result;
  }
}
