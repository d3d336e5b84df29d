/*
 * Holds the outcome of a spatial search: a success flag, a status code, memo text, a count and a
 * repeated list of PoiInfoPB entries, under Wire tags 1 to 5. Like the request, it is filled by
 * assignment, by the copy constructor or through fillTagValue. equals and hashCode cover all five
 * fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.spatial.search.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Spatial search results
 */
public final class MultiSearchResponsePB extends Message {

  public static final Integer DEFAULT_STATUSCODE = 0;
  public static final String DEFAULT_MEMO = "";
  public static final Boolean DEFAULT_SUCCESS = false;
  public static final Integer DEFAULT_COUNT = 0;
  /**
   * Empty-list default for pois; the constructors do not assign it, so pois starts null.
   */
  public static final List<PoiInfoPB> DEFAULT_POIS = Collections.emptyList();

  @ProtoField(tag = 1, type = Message.Datatype.BOOL)
  public Boolean              success;

  @ProtoField(tag = 2, type = Message.Datatype.INT32)
  public Integer              statusCode;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public String               memo;

  @ProtoField(tag = 4, type = Message.Datatype.INT32)
  public Integer              count;

  /**
   * A repeated field of nested messages; each list element is one PoiInfoPB.
   */
  @ProtoField(tag = 5, label = Message.Label.REPEATED)
  public List<PoiInfoPB>      pois;

  public MultiSearchResponsePB(MultiSearchResponsePB packet) {
    super();
    if (null == packet) {
      return;
    }
    this.success = packet.success;
    this.statusCode = packet.statusCode;
    this.memo = packet.memo;
    this.count = packet.count;
    // The list goes through the inherited copyOf helper, while the scalar fields above are
    // assigned directly.
    this.pois = copyOf(packet.pois);
  }

  public MultiSearchResponsePB() {

  }


  public static final int TAG_SUCCESS = 1;
  public static final int TAG_STATUSCODE = 2;
  public static final int TAG_MEMO = 3;
  public static final int TAG_COUNT = 4;
  public static final int TAG_POIS = 5;


  public MultiSearchResponsePB fillTagValue(final int tag, final Object obj) {
    switch (tag) {
      case 1:
        this.success = (java.lang.Boolean) obj;
        break;
      case 2:
        this.statusCode = (java.lang.Integer) obj;
        break;
      case 3:
        this.memo = (java.lang.String) obj;
        break;
      case 4:
        this.count = (java.lang.Integer) obj;
        break;
      case 5:
        // The cast to List<PoiInfoPB> is unchecked, so element types are not verified here. A
        // value that is not a List throws ClassCastException.
        this.pois = com.alipay.mobilelbs.rpc.spatial.search.resp.MultiSearchResponsePB
            .immutableCopyOf((java.util.List<com.alipay.mobilelbs.rpc.spatial.search.resp.PoiInfoPB>) obj);
        break;
      default:
        break;
    }
    return this;
  }

  @Override
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof MultiSearchResponsePB)) {
      return false;
    }
    final MultiSearchResponsePB other = (MultiSearchResponsePB) object;
    // pois is compared with List.equals, which matches element by element using PoiInfoPB.equals,
    // so order matters.
    return equals(success, other.success) && equals(statusCode, other.statusCode)
        && equals(memo, other.memo) && equals(count, other.count) && equals(pois, other.pois);

  }

  @Override
  public int hashCode() {
    int ret = hashCode;
    if (ret == 0) {
      int result = 0;

      result = 37 * result + (null == success ? 0 : success.hashCode());
      result = 37 * result + (null == statusCode ? 0 : statusCode.hashCode());
      result = 37 * result + (null == memo ? 0 : memo.hashCode());
      result = 37 * result + (null == count ? 0 : count.hashCode());
      // A null list adds 1 instead of 0. An all-null response therefore hashes to 1 (0 from the
      // first four fields, then 37*0+1) and, unlike an all-null request, stays cached.
      result = 37 * result + (null == pois ? 1 : pois.hashCode());


      ret = result;

      hashCode = ret;
    }
    return ret;
  }

}
