/*
 * Models a current-conditions weather reply as a Wire protobuf message with fourteen optional
 * fields. It holds a status flag, code and memo, city and district names and codes, a weather
 * text, a Double temperature, wind direction and power, humidity, a report time and a level. All
 * fields except success, statusCode, temperature and level are Strings. Instances are filled field
 * by field or tag by tag through fillTagValue, whose numbers match the ProtoField annotations and
 * TAG_ constants. equals and hashCode both cover all fourteen fields in tag order, and hashCode
 * caches its result in the inherited field.
 */
package com.alipay.mobilelbs.rpc.weather.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RealWeatherResponsePB
  extends Message
{
  public static final String DEFAULT_WINDDIRECTION = "";
  public static final Boolean DEFAULT_SUCCESS;
  public static final String DEFAULT_MEMO = "";
  public static final Integer DEFAULT_STATUSCODE;
  public static final String DEFAULT_DISTRICTADCODE = "";
  public static final String DEFAULT_DISTRICTNAME = "";
  public static final String DEFAULT_HUMIDITY = "";
  public static final String DEFAULT_CITYADCODE = "";
  public static final String DEFAULT_CITYNAME = "";
  public static final Integer DEFAULT_LEVEL;
  public static final String DEFAULT_REPORTTIME = "";
  public static final String DEFAULT_WINDPOWER = "";
  public static final String DEFAULT_WEATHER = "";
  /**
   * Temperature is the only floating-point field. Its default is a boxed 0.0, while the field
   * itself starts null.
   */
  public static final Double DEFAULT_TEMPERATURE;
  public static final int TAG_WINDDIRECTION = 8;
  public static final int TAG_DISTRICTADCODE = 13;
  public static final int TAG_CITYADCODE = 5;
  public static final int TAG_DISTRICTNAME = 12;
  public static final int TAG_HUMIDITY = 10;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_MEMO = 3;
  public static final int TAG_STATUSCODE = 2;
  public static final int TAG_TEMPERATURE = 7;
  public static final int TAG_LEVEL = 14;
  public static final int TAG_CITYNAME = 4;
  public static final int TAG_REPORTTIME = 11;
  public static final int TAG_WINDPOWER = 9;
  public static final int TAG_WEATHER = 6;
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
  public String weather;
  @ProtoField(tag=7, type=Message.Datatype.DOUBLE)
  public Double temperature;
  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String windDirection;
  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String windPower;
  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String humidity;
  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String reportTime;
  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String districtName;
  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String districtAdcode;
  @ProtoField(tag=14, type=Message.Datatype.INT32)
  public Integer level;
  
  /**
   * Status code and level share one boxed zero default. None of these constants is assigned to the
   * instance fields.
   */
  static
  {
    Boolean falseValue = Boolean.valueOf(false);
    DEFAULT_SUCCESS = falseValue;
    Integer zero = Integer.valueOf(0);
    DEFAULT_STATUSCODE = zero;
    DEFAULT_TEMPERATURE = Double.valueOf(0.0D);
    DEFAULT_LEVEL = zero;
  }
  
  /**
   * Copies all fourteen references. The values are Strings and boxed numbers, which cannot be
   * changed in place, so sharing them does not link the two messages. A null source gives an empty
   * message.
   */
  public RealWeatherResponsePB(RealWeatherResponsePB other)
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
    this.weather = other.weather;
    this.temperature = other.temperature;
    this.windDirection = other.windDirection;
    this.windPower = other.windPower;
    this.humidity = other.humidity;
    this.reportTime = other.reportTime;
    this.districtName = other.districtName;
    this.districtAdcode = other.districtAdcode;
    this.level = other.level;
  }
  
  public RealWeatherResponsePB() {}
  
  /**
   * Sets the field matching tags 1 to 14 and returns this; unknown tags are ignored. Tag 7 expects
   * a Double and tags 2 and 14 expect an Integer, so a temperature passed as a numeric String
   * throws ClassCastException. A null value clears the chosen field.
   */
  public RealWeatherResponsePB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      break;
    case 14: 
      this.level = ((Integer)value);
      break;
    case 13: 
      this.districtAdcode = ((String)value);
      break;
    case 12: 
      this.districtName = ((String)value);
      break;
    case 11: 
      this.reportTime = ((String)value);
      break;
    case 10: 
      this.humidity = ((String)value);
      break;
    case 9: 
      this.windPower = ((String)value);
      break;
    case 8: 
      this.windDirection = ((String)value);
      break;
    case 7: 
      this.temperature = ((Double)value);
      break;
    case 6: 
      this.weather = ((String)value);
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
    if (!(obj instanceof RealWeatherResponsePB)) {
      return false;
    }
    RealWeatherResponsePB other = (RealWeatherResponsePB)obj;
    // Comparison runs in tag order and returns false at the first field pair the inherited helper
    // reports as different.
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
    if (!equals(this.weather, other.weather)) {
      return false;
    }
    // temperature goes through Double.equals, so 0.0 and -0.0 differ and NaN matches NaN.
    // Double.hashCode below agrees with both cases.
    if (!equals(this.temperature, other.temperature)) {
      return false;
    }
    if (!equals(this.windDirection, other.windDirection)) {
      return false;
    }
    if (!equals(this.windPower, other.windPower)) {
      return false;
    }
    if (!equals(this.humidity, other.humidity)) {
      return false;
    }
    if (!equals(this.reportTime, other.reportTime)) {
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
    // Zero means "not computed yet", so a message with every field null is rehashed on each call.
    // fillTagValue and field writes do not reset a cached value, so finish setting the fields
    // before hashing.
    int cached = this.hashCode;
    if (cached != 0) {
      return cached;
    }
    // One Object variable is reused for every field and cast back to that field's type before
    // hashing. A null field contributes 0.
    Object value = this.success;
    int result = 0;
    int successHash;
    if (value != null) {
      successHash = ((Boolean)value).hashCode();
    } else {
      successHash = 0;
    }
    value = this.statusCode;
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
    value = this.weather;
    int weatherHash;
    if (value != null) {
      weatherHash = ((String)value).hashCode();
    } else {
      weatherHash = 0;
    }
    value = this.temperature;
    int temperatureHash;
    if (value != null) {
      temperatureHash = ((Double)value).hashCode();
    } else {
      temperatureHash = 0;
    }
    value = this.windDirection;
    int windDirectionHash;
    if (value != null) {
      windDirectionHash = ((String)value).hashCode();
    } else {
      windDirectionHash = 0;
    }
    value = this.windPower;
    int windPowerHash;
    if (value != null) {
      windPowerHash = ((String)value).hashCode();
    } else {
      windPowerHash = 0;
    }
    value = this.humidity;
    int humidityHash;
    if (value != null) {
      humidityHash = ((String)value).hashCode();
    } else {
      humidityHash = 0;
    }
    value = this.reportTime;
    int reportTimeHash;
    if (value != null) {
      reportTimeHash = ((String)value).hashCode();
    } else {
      reportTimeHash = 0;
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
    // Folds fourteen terms with multiplier 37 in tag order, with the level hash, held in result,
    // as the final term. With only windPower set to a string whose hash is 1, the result is 37^5 =
    // 69343957. Bigger contributions wrap around as int arithmetic.
    result = ((((((((((((successHash * 37 + statusCodeHash) * 37 + memoHash) * 37 + cityNameHash) * 37 + cityAdcodeHash) * 37 + weatherHash) * 37 + temperatureHash) * 37 + windDirectionHash) * 37 + windPowerHash) * 37 + humidityHash) * 37 + reportTimeHash) * 37 + districtNameHash) * 37 + districtAdcodeHash) * 37 + result;
    this.hashCode = result;
    return result;
  }
}
