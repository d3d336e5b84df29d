/*
 * Holds one spatial search request as a Wire protobuf message with eleven tagged fields: a key, a
 * request type, coordinates, keywords, a city, a radius, a type filter, paging values and a sort
 * rule. Values arrive by direct field assignment, through the copy constructor, or through
 * fillTagValue keyed by field tag. equals and hashCode both walk all eleven fields. hashCode
 * caches its result in the inherited hashCode field, so the fields should be final before the
 * first hash is taken.
 */
package com.alipay.mobilelbs.rpc.spatial.search.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A search request
 */
public final class MultiSearchRequestPB extends Message {

  /**
   * Default values for each field; the constructors here never assign them, so a new instance
   * starts with every field null.
   */
  public static final Integer DEFAULT_QUESTTYPE = 0;
  public static final Double DEFAULT_LATITUDE = 0D;
  public static final Double DEFAULT_LONGITUDE = 0D;
  public static final Integer DEFAULT_RADIUS = 0;
  public static final Integer DEFAULT_PAGE = 0;
  public static final Integer DEFAULT_OFFSET = 0;
  public static final String DEFAULT_APPKEY = "";
  public static final String DEFAULT_KEYWORDS = "";
  public static final String DEFAULT_CITY = "";
  public static final String DEFAULT_TYPES = "";
  public static final String DEFAULT_SORTRULE = "";

  /**
   * The tag numbers in these annotations set the wire encoding and must match the TAG_ constants
   * and the fillTagValue cases below.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public String               appKey;

  @ProtoField(tag = 2, type = Message.Datatype.INT32)
  public Integer              questType;

  @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
  public Double               latitude;

  @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
  public Double               longitude;

  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public String               keyWords;

  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public String               city;

  @ProtoField(tag = 7, type = Message.Datatype.INT32)
  public Integer              radius;

  @ProtoField(tag = 8, type = Message.Datatype.STRING)
  public String               types;

  @ProtoField(tag = 9, type = Message.Datatype.INT32)
  public Integer              page;

  @ProtoField(tag = 10, type = Message.Datatype.INT32)
  public Integer              offset;

  @ProtoField(tag = 11, type = Message.Datatype.STRING)
  public String               sortRule;

  public MultiSearchRequestPB(MultiSearchRequestPB packet) {
    super();
    // A null source leaves every field null, the same state as the no-argument constructor.
    if (null == packet) {
      return;
    }
    // Values are assigned directly; every field is a String or a boxed number.
    this.appKey = packet.appKey;
    this.questType = packet.questType;
    this.latitude = packet.latitude;
    this.longitude = packet.longitude;
    this.keyWords = packet.keyWords;
    this.city = packet.city;
    this.radius = packet.radius;
    this.types = packet.types;
    this.page = packet.page;
    this.offset = packet.offset;
    this.sortRule = packet.sortRule;
  }

  public MultiSearchRequestPB() {

  }


  public static final int TAG_APPKEY = 1;
  public static final int TAG_QUESTTYPE = 2;
  public static final int TAG_LATITUDE = 3;
  public static final int TAG_LONGITUDE = 4;
  public static final int TAG_KEYWORDS = 5;
  public static final int TAG_CITY = 6;
  public static final int TAG_RADIUS = 7;
  public static final int TAG_TYPES = 8;
  public static final int TAG_PAGE = 9;
  public static final int TAG_OFFSET = 10;
  public static final int TAG_SORTRULE = 11;


  /**
   * Sets the one field whose tag matches and returns this, so calls can be chained. An unknown tag
   * is ignored, and a null value clears the field. A value of the wrong type throws
   * ClassCastException: fillTagValue(TAG_RADIUS, 5.0) fails because 5.0 boxes to a Double, not an
   * Integer. The order of the cases has no effect.
   */
  public MultiSearchRequestPB fillTagValue(final int tag, final Object obj) {
    switch (tag) {
      case 2:
        this.questType = (java.lang.Integer) obj;
        break;
      case 3:
        this.latitude = (java.lang.Double) obj;
        break;
      case 4:
        this.longitude = (java.lang.Double) obj;
        break;
      case 1:
        this.appKey = (java.lang.String) obj;
        break;
      case 5:
        this.keyWords = (java.lang.String) obj;
        break;
      case 6:
        this.city = (java.lang.String) obj;
        break;
      case 7:
        this.radius = (java.lang.Integer) obj;
        break;
      case 8:
        this.types = (java.lang.String) obj;
        break;
      case 9:
        this.page = (java.lang.Integer) obj;
        break;
      case 10:
        this.offset = (java.lang.Integer) obj;
        break;
      case 11:
        this.sortRule = (java.lang.String) obj;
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
    if (!(object instanceof MultiSearchRequestPB)) {
      return false;
    }
    final MultiSearchRequestPB other = (MultiSearchRequestPB) object;
    // The Double fields compare with Double.equals, so two NaN latitudes count as equal while 0.0
    // and -0.0 do not.
    return equals(appKey, other.appKey) && equals(questType, other.questType)
        && equals(latitude, other.latitude) && equals(longitude, other.longitude)
        && equals(keyWords, other.keyWords) && equals(city, other.city)
        && equals(radius, other.radius) && equals(types, other.types) && equals(page, other.page)
        && equals(offset, other.offset) && equals(sortRule, other.sortRule);

  }

  @Override
  public int hashCode() {
    // Zero marks "not yet computed", so a message whose fields are all null hashes to 0 and is
    // recomputed on every call.
    int ret = hashCode;
    if (ret == 0) {
      int result = 0;

      // Each step multiplies the running value by 37 and adds the field's hash, with null counting
      // as 0. With only appKey set to "a", the first step gives 97, and the ten later steps only
      // multiply by 37, with int overflow wrapping.
      result = 37 * result + (null == appKey ? 0 : appKey.hashCode());
      result = 37 * result + (null == questType ? 0 : questType.hashCode());
      result = 37 * result + (null == latitude ? 0 : latitude.hashCode());
      result = 37 * result + (null == longitude ? 0 : longitude.hashCode());
      result = 37 * result + (null == keyWords ? 0 : keyWords.hashCode());
      result = 37 * result + (null == city ? 0 : city.hashCode());
      result = 37 * result + (null == radius ? 0 : radius.hashCode());
      result = 37 * result + (null == types ? 0 : types.hashCode());
      result = 37 * result + (null == page ? 0 : page.hashCode());
      result = 37 * result + (null == offset ? 0 : offset.hashCode());
      result = 37 * result + (null == sortRule ? 0 : sortRule.hashCode());


      ret = result;

      hashCode = ret;
    }
    return ret;
  }

}
