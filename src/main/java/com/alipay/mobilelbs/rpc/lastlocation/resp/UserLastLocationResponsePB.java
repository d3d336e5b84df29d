/*
 * Holds a response made of a success flag, a memo string and two integer codes, each bound to a
 * protobuf tag on the Wire library's Message base. An instance is built empty, copied field by
 * field from another response, or filled one tag at a time through fillTagValue. equals and
 * hashCode both cover all four fields in the order of tags 1 to 4, so equal responses hash alike.
 */
package com.alipay.mobilelbs.rpc.lastlocation.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserLastLocationResponsePB
  extends Message
{
  /**
   * Neither constructor nor fillTagValue assigns these defaults, so a field that was never set
   * stays null.
   */
  public static final String DEFAULT_MEMO = "";
  public static final Integer DEFAULT_LOCATIONSTATUS = Integer.valueOf(0);
  public static final Integer DEFAULT_STATUSCODE = Integer.valueOf(0);
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final int TAG_LOCATIONSTATUS = 4;
  public static final int TAG_MEMO = 2;
  public static final int TAG_STATUSCODE = 3;
  public static final int TAG_SUCCESS = 1;
  @ProtoField(tag=4, type=Message.Datatype.INT32)
  public Integer locationStatus;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String memo;
  @ProtoField(tag=3, type=Message.Datatype.INT32)
  public Integer statusCode;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  public UserLastLocationResponsePB() {}
  
  /**
   * A null source leaves all four fields null.
   */
  public UserLastLocationResponsePB(UserLastLocationResponsePB source)
  {
    super();
    if (source == null) {
      return;
    }
    this.success = source.success;
    this.memo = source.memo;
    this.statusCode = source.statusCode;
    this.locationStatus = source.locationStatus;
  }
  
  /**
   * The cast depends on the tag: Boolean for 1, String for 2, and Integer for 3 and 4. A
   * mismatched value throws ClassCastException, an unknown tag is ignored, and this is returned
   * for chaining.
   */
  public UserLastLocationResponsePB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1: 
      this.success = ((Boolean)value);
      break;
    case 2: 
      this.memo = ((String)value);
      break;
    case 3: 
      this.statusCode = ((Integer)value);
      break;
    case 4: 
      this.locationStatus = ((Integer)value);
      break;
    default: 
      break;
    }
    return this;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof UserLastLocationResponsePB)) {
      return false;
    }
    UserLastLocationResponsePB other = (UserLastLocationResponsePB)obj;
    return (equals(this.success, other.success)) && (equals(this.memo, other.memo)) && (equals(this.statusCode, other.statusCode)) && (equals(this.locationStatus, other.locationStatus));
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached in the inherited field, with 0 meaning not yet computed, so a hash that
    // works out to exactly 0 is computed again on each call.
    int result = this.hashCode;
    if (result == 0)
    {
      Boolean success = this.success;
      // Each step adds the next field and multiplies by 37, except the last step. With success
      // TRUE (hash 1231) and the other three fields null or 0, the result is 1231 * 37 * 37 * 37 =
      // 62353843.
      result = (success != null ? success.hashCode() : 0) * 37;
      String memo = this.memo;
      result = (result + (memo != null ? memo.hashCode() : 0)) * 37;
      Integer statusCode = this.statusCode;
      result = (result + (statusCode != null ? statusCode.hashCode() : 0)) * 37;
      Integer locationStatus = this.locationStatus;
      result += (locationStatus != null ? locationStatus.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
