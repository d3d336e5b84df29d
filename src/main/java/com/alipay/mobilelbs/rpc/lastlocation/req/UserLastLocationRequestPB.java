/*
 * Holds two string request fields, each bound to a protobuf tag on the Wire library's Message
 * base. An instance starts empty, is copied from another request, or is filled one tag at a time
 * through fillTagValue. equals and hashCode both cover the same two fields.
 */
package com.alipay.mobilelbs.rpc.lastlocation.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserLastLocationRequestPB
  extends Message
{
  public static final String DEFAULT_APPKEY = "";
  public static final String DEFAULT_EXPIRETIME = "";
  public static final int TAG_APPKEY = 1;
  public static final int TAG_EXPIRETIME = 2;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String appKey;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String expireTime;
  
  public UserLastLocationRequestPB() {}
  
  /**
   * A null source leaves both fields null, as the no-argument constructor does.
   */
  public UserLastLocationRequestPB(UserLastLocationRequestPB source)
  {
    super();
    if (source == null) {
      return;
    }
    this.appKey = source.appKey;
    this.expireTime = source.expireTime;
  }
  
  /**
   * Tags other than 1 and 2 are ignored, and a value of the wrong type throws ClassCastException.
   * It returns this, so calls can be chained.
   */
  public UserLastLocationRequestPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1: 
      this.appKey = ((String)value);
      break;
    case 2: 
      this.expireTime = ((String)value);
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
    if (!(obj instanceof UserLastLocationRequestPB)) {
      return false;
    }
    UserLastLocationRequestPB other = (UserLastLocationRequestPB)obj;
    return (equals(this.appKey, other.appKey)) && (equals(this.expireTime, other.expireTime));
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; appKey
    // "a" (hash 97) with a null expireTime gives 97 * 37 + 0 = 3589.
    int result = this.hashCode;
    if (result == 0)
    {
      String appKey = this.appKey;
      result = (appKey != null ? appKey.hashCode() : 0) * 37;
      String expireTime = this.expireTime;
      result += (expireTime != null ? expireTime.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
