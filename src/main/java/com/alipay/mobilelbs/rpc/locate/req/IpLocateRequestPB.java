/*
 * Wraps a single string field, tag 1, as a protobuf message on the Wire Message base, with a copy
 * constructor, per-tag filling, equality and a cached hash.
 */
package com.alipay.mobilelbs.rpc.locate.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IpLocateRequestPB
  extends Message
{
  public static final String DEFAULT_APPKEY = "";
  public static final int TAG_APPKEY = 1;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String appKey;
  
  public IpLocateRequestPB() {}
  
  public IpLocateRequestPB(IpLocateRequestPB source)
  {
    super();
    if (source == null) {
      return;
    }
    this.appKey = source.appKey;
  }
  
  /**
   * Any tag other than 1 is ignored and the instance is returned unchanged.
   */
  public IpLocateRequestPB fillTagValue(int tag, Object value)
  {
    if (tag == 1) {
      this.appKey = ((String)value);
    }
    return this;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof IpLocateRequestPB)) {
      return false;
    }
    return equals(this.appKey, ((IpLocateRequestPB)obj).appKey);
  }
  
  @Override
  public int hashCode()
  {
    // The hash is just appKey's hash. When appKey is null the result is 0, which is also the "not
    // computed" marker, so it is computed again on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      String appKey = this.appKey;
      if (appKey != null) {
        result = appKey.hashCode();
      } else {
        result = 0;
      }
      this.hashCode = result;
    }
    return result;
  }
}
