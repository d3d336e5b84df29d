/*
 * Gathers the inputs of a location request: an app key, several device and user identifier
 * strings, a list of BSSID strings, and lists of Wi-Fi, GSM and CDMA records. Each field is tied
 * to a protobuf tag on the Wire Message base. An instance is built empty, copied from another
 * request, or filled one tag at a time by fillTagValue. equals and hashCode cover all eleven
 * fields in tag order 1 to 11.
 */
package com.alipay.mobilelbs.rpc.locate.req;

import com.alipay.mobilelbs.common.service.facade.vo.CDMAInfoPB;
import com.alipay.mobilelbs.common.service.facade.vo.GSMInfoPB;
import com.alipay.mobilelbs.common.service.facade.vo.WifiInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LocateRequestPB
  extends Message
{
  /**
   * Both constructors leave the list fields unassigned, so an unset list stays null rather than
   * taking these empty-list defaults.
   */
  public static final List<CDMAInfoPB> DEFAULT_CDMAINFOS = Collections.emptyList();
  public static final List<String> DEFAULT_BSSIDS = Collections.emptyList();
  public static final String DEFAULT_APDID = "";
  public static final String DEFAULT_APPKEY = "";
  public static final String DEFAULT_IMEI = "";
  public static final String DEFAULT_IMSI = "";
  public static final String DEFAULT_MSPTID = "";
  public static final String DEFAULT_USERID = "";
  public static final String DEFAULT_UTDID = "";
  public static final List<GSMInfoPB> DEFAULT_GSMINFOS = Collections.emptyList();
  public static final List<WifiInfoPB> DEFAULT_WIFIINFOS = Collections.emptyList();
  public static final int TAG_APDID = 5;
  public static final int TAG_APPKEY = 1;
  public static final int TAG_BSSIDS = 2;
  public static final int TAG_CDMAINFOS = 10;
  public static final int TAG_GSMINFOS = 9;
  public static final int TAG_IMEI = 6;
  public static final int TAG_IMSI = 7;
  public static final int TAG_MSPTID = 4;
  public static final int TAG_USERID = 11;
  public static final int TAG_UTDID = 3;
  public static final int TAG_WIFIINFOS = 8;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String apdid;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String appKey;
  /**
   * bssids is the only repeated field of plain strings; the other three repeated fields hold
   * records of the imported message types.
   */
  @ProtoField(label=Message.Label.REPEATED, tag=2, type=Message.Datatype.STRING)
  public List<String> bssids;
  @ProtoField(label=Message.Label.REPEATED, tag=10)
  public List<CDMAInfoPB> cdmaInfos;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String imei;
  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String imsi;
  @ProtoField(label=Message.Label.REPEATED, tag=9)
  public List<GSMInfoPB> gsmInfos;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String mspTid;
  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String userId;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String utdid;
  @ProtoField(label=Message.Label.REPEATED, tag=8)
  public List<WifiInfoPB> wifiInfos;
  
  public LocateRequestPB() {}
  
  /**
   * Strings are assigned by reference, and since they are immutable that is enough. The four lists
   * go through the base class's copyOf instead of being assigned directly.
   */
  public LocateRequestPB(LocateRequestPB source)
  {
    super();
    if (source == null) {
      return;
    }
    this.appKey = source.appKey;
    this.bssids = copyOf(source.bssids);
    this.utdid = source.utdid;
    this.mspTid = source.mspTid;
    this.apdid = source.apdid;
    this.imei = source.imei;
    this.imsi = source.imsi;
    this.wifiInfos = copyOf(source.wifiInfos);
    this.gsmInfos = copyOf(source.gsmInfos);
    this.cdmaInfos = copyOf(source.cdmaInfos);
    this.userId = source.userId;
  }
  
  /**
   * Tags 2 and 8 to 10 expect a List, which is passed through immutableCopyOf; the raw List cast
   * does not check element types. The other tags expect a String, and a mismatch throws
   * ClassCastException. Unknown tags are ignored, and this is returned for chaining.
   */
  public LocateRequestPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1: 
      this.appKey = ((String)value);
      break;
    case 2: 
      this.bssids = immutableCopyOf((List)value);
      break;
    case 3: 
      this.utdid = ((String)value);
      break;
    case 4: 
      this.mspTid = ((String)value);
      break;
    case 5: 
      this.apdid = ((String)value);
      break;
    case 6: 
      this.imei = ((String)value);
      break;
    case 7: 
      this.imsi = ((String)value);
      break;
    case 8: 
      this.wifiInfos = immutableCopyOf((List)value);
      break;
    case 9: 
      this.gsmInfos = immutableCopyOf((List)value);
      break;
    case 10: 
      this.cdmaInfos = immutableCopyOf((List)value);
      break;
    case 11: 
      this.userId = ((String)value);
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
    if (!(obj instanceof LocateRequestPB)) {
      return false;
    }
    LocateRequestPB other = (LocateRequestPB)obj;
    // Each comparison uses the base class's two-argument equals, and the && chain stops at the
    // first field that differs, in tag order.
    return (equals(this.appKey, other.appKey)) && (equals(this.bssids, other.bssids)) && (equals(this.utdid, other.utdid)) && (equals(this.mspTid, other.mspTid)) && (equals(this.apdid, other.apdid)) && (equals(this.imei, other.imei)) && (equals(this.imsi, other.imsi)) && (equals(this.wifiInfos, other.wifiInfos)) && (equals(this.gsmInfos, other.gsmInfos)) && (equals(this.cdmaInfos, other.cdmaInfos)) && (equals(this.userId, other.userId));
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed.
    int result = this.hashCode;
    if (result == 0)
    {
      // null repeated fields hash as 1, null scalar fields as 0
      String appKey = this.appKey;
      // With appKey "a" (hash 97) this step gives 3589; a null bssids then gives (3589 + 1) * 37 =
      // 132830.
      result = (appKey != null ? appKey.hashCode() : 0) * 37;
      List<String> bssids = this.bssids;
      // Using 1 for a null list matches the hash of an empty list, which is 1 by the List
      // contract. A null list and an empty list therefore contribute the same value, even where
      // equals treats them as different.
      result = (result + (bssids != null ? bssids.hashCode() : 1)) * 37;
      String utdid = this.utdid;
      result = (result + (utdid != null ? utdid.hashCode() : 0)) * 37;
      String mspTid = this.mspTid;
      result = (result + (mspTid != null ? mspTid.hashCode() : 0)) * 37;
      String apdid = this.apdid;
      result = (result + (apdid != null ? apdid.hashCode() : 0)) * 37;
      String imei = this.imei;
      result = (result + (imei != null ? imei.hashCode() : 0)) * 37;
      String imsi = this.imsi;
      result = (result + (imsi != null ? imsi.hashCode() : 0)) * 37;
      List<WifiInfoPB> wifiInfos = this.wifiInfos;
      result = (result + (wifiInfos != null ? wifiInfos.hashCode() : 1)) * 37;
      List<GSMInfoPB> gsmInfos = this.gsmInfos;
      result = (result + (gsmInfos != null ? gsmInfos.hashCode() : 1)) * 37;
      List<CDMAInfoPB> cdmaInfos = this.cdmaInfos;
      result = (result + (cdmaInfos != null ? cdmaInfos.hashCode() : 1)) * 37;
      String userId = this.userId;
      // The last field is added without a further multiplication by 37, and int arithmetic wraps
      // silently on overflow throughout the chain.
      result += (userId != null ? userId.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
