/*
 * Describes one point of interest in a search response, under Wire tags 1 to 14. It carries
 * identifiers, a name, a type and type code, a distance, an address and coordinates. It also
 * carries an area code and names, a business area and a municipality flag. Instances are built by
 * field assignment, by the copy constructor or through fillTagValue, and they appear as elements
 * of MultiSearchResponsePB.pois. equals and hashCode both cover all fourteen fields, and the hash
 * is cached after the first nonzero result.
 */
package com.alipay.mobilelbs.rpc.spatial.search.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Spatial search results POI information
 */
public final class PoiInfoPB extends Message {

  /**
   * Defaults for each field; the constructors here do not apply them, so unset fields stay null
   * rather than taking these values.
   */
  public static final String DEFAULT_ID = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_TYPE = "";
  public static final String DEFAULT_TYPECODE = "";
  public static final Double DEFAULT_DISTANCE = 0D;
  public static final String DEFAULT_ADDRESS = "";
  public static final Double DEFAULT_LATITUDE = 0D;
  public static final Double DEFAULT_LONGITUDE = 0D;
  public static final String DEFAULT_ADCODE = "";
  public static final String DEFAULT_ADNAME = "";
  public static final String DEFAULT_CITYNAME = "";
  public static final String DEFAULT_PROVINCENAME = "";
  public static final String DEFAULT_BUSINESSAREA = "";
  /**
   * The only boolean default; municipality is false here but null on a fresh instance.
   */
  public static final Boolean DEFAULT_MUNICIPALITY = false;

  /**
   * Each tag must stay unique and match its TAG_ constant and fillTagValue case, since changing a
   * number changes how the field is encoded and read.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public String               id;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public String               name;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public String               type;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public String               typecode;

  /**
   * distance, latitude and longitude are DOUBLE-encoded, and fillTagValue expects a Double for
   * tags 5, 7 and 8.
   */
  @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
  public Double               distance;

  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public String               address;

  @ProtoField(tag = 7, type = Message.Datatype.DOUBLE)
  public Double               latitude;

  @ProtoField(tag = 8, type = Message.Datatype.DOUBLE)
  public Double               longitude;

  @ProtoField(tag = 9, type = Message.Datatype.STRING)
  public String               adcode;

  @ProtoField(tag = 10, type = Message.Datatype.STRING)
  public String               adname;

  @ProtoField(tag = 11, type = Message.Datatype.STRING)
  public String               cityname;

  @ProtoField(tag = 12, type = Message.Datatype.STRING)
  public String               provinceName;

  @ProtoField(tag = 13, type = Message.Datatype.STRING)
  public String               businessArea;

  @ProtoField(tag = 14, type = Message.Datatype.BOOL)
  public Boolean              municipality;

  public PoiInfoPB(PoiInfoPB packet) {
    super();
    // With a null source, every field stays null.
    if (null == packet) {
      return;
    }
    // Copies all fourteen fields by assignment. A new field must be added here as well as in
    // fillTagValue, equals and hashCode.
    this.id = packet.id;
    this.name = packet.name;
    this.type = packet.type;
    this.typecode = packet.typecode;
    this.distance = packet.distance;
    this.address = packet.address;
    this.latitude = packet.latitude;
    this.longitude = packet.longitude;
    this.adcode = packet.adcode;
    this.adname = packet.adname;
    this.cityname = packet.cityname;
    this.provinceName = packet.provinceName;
    this.businessArea = packet.businessArea;
    this.municipality = packet.municipality;
  }

  public PoiInfoPB() {

  }


  public static final int TAG_ID = 1;
  public static final int TAG_NAME = 2;
  public static final int TAG_TYPE = 3;
  public static final int TAG_TYPECODE = 4;
  public static final int TAG_DISTANCE = 5;
  public static final int TAG_ADDRESS = 6;
  public static final int TAG_LATITUDE = 7;
  public static final int TAG_LONGITUDE = 8;
  public static final int TAG_ADCODE = 9;
  public static final int TAG_ADNAME = 10;
  public static final int TAG_CITYNAME = 11;
  public static final int TAG_PROVINCENAME = 12;
  public static final int TAG_BUSINESSAREA = 13;
  public static final int TAG_MUNICIPALITY = 14;


  /**
   * Assigns the field for the given tag and returns this. Tags outside 1 to 14 change nothing, and
   * null clears the field. A value of the wrong boxed type, such as an Integer for TAG_DISTANCE,
   * throws ClassCastException.
   */
  public PoiInfoPB fillTagValue(final int tag, final Object obj) {
    switch (tag) {
      case 1:
        this.id = (java.lang.String) obj;
        break;
      case 2:
        this.name = (java.lang.String) obj;
        break;
      case 3:
        this.type = (java.lang.String) obj;
        break;
      case 4:
        this.typecode = (java.lang.String) obj;
        break;
      case 5:
        this.distance = (java.lang.Double) obj;
        break;
      case 6:
        this.address = (java.lang.String) obj;
        break;
      case 7:
        this.latitude = (java.lang.Double) obj;
        break;
      case 8:
        this.longitude = (java.lang.Double) obj;
        break;
      case 9:
        this.adcode = (java.lang.String) obj;
        break;
      case 10:
        this.adname = (java.lang.String) obj;
        break;
      case 11:
        this.cityname = (java.lang.String) obj;
        break;
      case 12:
        this.provinceName = (java.lang.String) obj;
        break;
      case 13:
        this.businessArea = (java.lang.String) obj;
        break;
      case 14:
        this.municipality = (java.lang.Boolean) obj;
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
    if (!(object instanceof PoiInfoPB)) {
      return false;
    }
    final PoiInfoPB other = (PoiInfoPB) object;
    // Fields are compared in declaration order, and evaluation stops at the first mismatch.
    // Doubles use Double.equals, so two NaN distances match each other.
    return equals(id, other.id) && equals(name, other.name) && equals(type, other.type)
        && equals(typecode, other.typecode) && equals(distance, other.distance)
        && equals(address, other.address) && equals(latitude, other.latitude)
        && equals(longitude, other.longitude) && equals(adcode, other.adcode)
        && equals(adname, other.adname) && equals(cityname, other.cityname)
        && equals(provinceName, other.provinceName) && equals(businessArea, other.businessArea)
        && equals(municipality, other.municipality);

  }

  @Override
  public int hashCode() {
    // A stored 0 means the hash has not been computed yet, so an instance whose fields are all
    // null computes 0 again on every call.
    int ret = hashCode;
    if (ret == 0) {
      int result = 0;

      // Builds the hash as result = 37 * result + fieldHash over the fourteen fields in order.
      // With only id "a" and municipality true, the step for id gives 97, the next twelve steps
      // multiply by 37 with int wrap-around, and the last step adds Boolean.TRUE.hashCode(), which
      // is 1231.
      result = 37 * result + (null == id ? 0 : id.hashCode());
      result = 37 * result + (null == name ? 0 : name.hashCode());
      result = 37 * result + (null == type ? 0 : type.hashCode());
      result = 37 * result + (null == typecode ? 0 : typecode.hashCode());
      result = 37 * result + (null == distance ? 0 : distance.hashCode());
      result = 37 * result + (null == address ? 0 : address.hashCode());
      result = 37 * result + (null == latitude ? 0 : latitude.hashCode());
      result = 37 * result + (null == longitude ? 0 : longitude.hashCode());
      result = 37 * result + (null == adcode ? 0 : adcode.hashCode());
      result = 37 * result + (null == adname ? 0 : adname.hashCode());
      result = 37 * result + (null == cityname ? 0 : cityname.hashCode());
      result = 37 * result + (null == provinceName ? 0 : provinceName.hashCode());
      result = 37 * result + (null == businessArea ? 0 : businessArea.hashCode());
      result = 37 * result + (null == municipality ? 0 : municipality.hashCode());


      ret = result;

      // The cached value is kept even if a public field is assigned later, so fields should be
      // final before hashing.
      hashCode = ret;
    }
    return ret;
  }

}
