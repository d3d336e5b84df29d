/*
 * Holds the reply of a step sync call as a Wire protobuf message with five fields: a success flag,
 * a status code and memo, an auth status and a daily count. An instance starts empty, is copied
 * from another instance, or is filled one tag at a time through fillTagValue, whose tag numbers
 * match the ProtoField annotations and the TAG_ constants. equals and hashCode read the same five
 * fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StepProSyncResponsePB
  extends Message
{
  public static final Boolean DEFAULT_SUCCESS;
  public static final String DEFAULT_STATUSMEMO = "";
  public static final Integer DEFAULT_STATUSCODE;
  public static final Integer DEFAULT_AUTHSTATUS;
  public static final Integer DEFAULT_USERDAILYCOUNT;
  public static final int TAG_AUTHSTATUS = 4;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_STATUSMEMO = 3;
  public static final int TAG_STATUSCODE = 2;
  public static final int TAG_USERDAILYCOUNT = 5;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer statusCode;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String statusMemo;
  @ProtoField(tag=4, type=Message.Datatype.INT32)
  public Integer authStatus;
  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public Integer userDailyCount;
  
  /**
   * Only the DEFAULT_ constants get boxed values here. The message fields themselves stay null, so
   * an unset field reads as null rather than false or zero.
   */
  static
  {
    Boolean falseValue = Boolean.valueOf(false);
    DEFAULT_SUCCESS = falseValue;
    Integer zero = Integer.valueOf(0);
    DEFAULT_STATUSCODE = zero;
    DEFAULT_AUTHSTATUS = zero;
    DEFAULT_USERDAILYCOUNT = zero;
  }
  
  public StepProSyncResponsePB(StepProSyncResponsePB other)
  {
    super();
    // A null source gives an empty message with every field null instead of throwing.
    if (other == null) {
      return;
    }
    this.success = other.success;
    this.statusCode = other.statusCode;
    this.statusMemo = other.statusMemo;
    this.authStatus = other.authStatus;
    this.userDailyCount = other.userDailyCount;
  }
  
  public StepProSyncResponsePB() {}
  
  /**
   * Stores value in the field whose tag matches and returns this, so calls can be chained. A tag
   * outside 1 to 5 changes nothing. The cast throws ClassCastException if value has the wrong
   * type, for example an Integer for tag 3, and a null value clears the field.
   */
  public StepProSyncResponsePB fillTagValue(int tag, Object value)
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
            this.userDailyCount = ((Integer)value);
            return this;
          }
          this.authStatus = ((Integer)value);
          return this;
        }
        this.statusMemo = ((String)value);
        return this;
      }
      this.statusCode = ((Integer)value);
      return this;
    }
    this.success = ((Boolean)value);
    return this;
  }
  
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof StepProSyncResponsePB)) {
      return false;
    }
    StepProSyncResponsePB other = (StepProSyncResponsePB)obj;
    // Fields are compared in tag order through the inherited two-argument helper, and the check
    // stops at the first mismatch.
    if (!equals(this.success, other.success)) {
      return false;
    }
    if (!equals(this.statusCode, other.statusCode)) {
      return false;
    }
    if (!equals(this.statusMemo, other.statusMemo)) {
      return false;
    }
    if (!equals(this.authStatus, other.authStatus)) {
      return false;
    }
    return equals(this.userDailyCount, other.userDailyCount);
  }
  
  public int hashCode()
  {
    // Zero doubles as "not computed yet", so a message whose hash really is zero, such as one with
    // every field null, is rehashed on each call. fillTagValue and direct field writes leave a
    // cached value in place, so set the fields before the first call.
    int result = this.hashCode;
    if (result != 0) {
      return result;
    }
    Boolean successValue = this.success;
    result = 0;
    int successHash;
    if (successValue != null) {
      successHash = successValue.hashCode();
    } else {
      successHash = 0;
    }
    Integer intValue = this.statusCode;
    int statusCodeHash;
    if (intValue != null) {
      statusCodeHash = intValue.hashCode();
    } else {
      statusCodeHash = 0;
    }
    String stringValue = this.statusMemo;
    int statusMemoHash;
    if (stringValue != null) {
      statusMemoHash = stringValue.hashCode();
    } else {
      statusMemoHash = 0;
    }
    intValue = this.authStatus;
    int authStatusHash;
    if (intValue != null) {
      authStatusHash = intValue.hashCode();
    } else {
      authStatusHash = 0;
    }
    intValue = this.userDailyCount;
    if (intValue != null) {
      result = intValue.hashCode();
    }
    // Folds the field hashes in tag order with multiplier 37. With only userDailyCount = 5 set the
    // result is 5, and with only authStatus = 5 it is 5 * 37 = 185. A success of false is not
    // neutral, because Boolean.FALSE hashes to 1237. Large products wrap around as int arithmetic.
    result = (((successHash * 37 + statusCodeHash) * 37 + statusMemoHash) * 37 + authStatusHash) * 37 + result;
    this.hashCode = result;
    return result;
  }
}
