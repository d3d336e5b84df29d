/*
 * Holds one location report as a Wire protobuf message: six numeric position fields, repeated
 * Bluetooth, GSM, Wi-Fi and CDMA scan lists, a string map of extras, administrative address
 * strings, business-area lists and a realtime flag, each bound to a wire tag by @ProtoField.
 * Values arrive either through the copy constructor, which takes every field from another
 * instance, or one tag at a time through fillTagValue. The case labels in fillTagValue must stay
 * in step with the TAG_ constants and the annotations. equals and hashCode both walk all 25
 * fields, and hashCode caches its result in the inherited hashCode field, so fields should be
 * settled before the first hash.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.alipay.mobilelbs.rpc.geo.req.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A location
 */
public final class LocationPB extends Message {

	/**
	 * Default values exist for every field except extraInfos, which has none. The constructors
	 * never assign them, so an unset field stays null and readers must substitute the default
	 * themselves. Only DEFAULT_REALTIME differs from zero or empty, being true.
	 */
	public static final Double DEFAULT_LONGITUDE = 0.0;
    public static final Double DEFAULT_LATITUDE = 0.0;
    public static final Double DEFAULT_ALTITUDE = 0.0;
    public static final Double DEFAULT_ACCURACY = 0.0;
    public static final Double DEFAULT_SPEED = 0.0;
    public static final Double DEFAULT_DIRECTION = 0.0;
    public static final String DEFAULT_ADCODE = "";
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_CITYCODE = "";
    public static final String DEFAULT_DISTRICT = "";
    public static final String DEFAULT_DISTRICTCODE = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_PROVINCEADCODE = "";
    public static final String DEFAULT_STREET = "";
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_COUNTRYCODE = "";
    public static final List<BluetoothDevicePB> DEFAULT_BLUETOOTHDEVICES = Collections.emptyList();
    public static final List<GSMInfoPB> DEFAULT_GSMINFOS = Collections.emptyList();
    public static final List<WifiInfoPB> DEFAULT_WIFIINFOS = Collections.emptyList();
    public static final List<CDMAInfoPB> DEFAULT_CDMAINFOS = Collections.emptyList();
    public static final List<BizAreaPB> DEFAULT_BIZAREAS = Collections.emptyList();
    public static final Boolean DEFAULT_REALTIME = true;
    public static final List<GeofenceBizAreaPB> DEFAULT_GEOFENCEBIZAREALIST = Collections.emptyList();

    public static final int TAG_LONGITUDE = 1;
    public static final int TAG_LATITUDE = 2;
    public static final int TAG_ALTITUDE = 3;
    public static final int TAG_ACCURACY = 4;
    public static final int TAG_SPEED = 5;
    public static final int TAG_DIRECTION = 6;
    public static final int TAG_BLUETOOTHDEVICES = 7;
    public static final int TAG_GSMINFOS = 8;
    public static final int TAG_WIFIINFOS = 9;
    public static final int TAG_CDMAINFOS = 10;
    public static final int TAG_EXTRAINFOS = 11;
    public static final int TAG_ADCODE = 12;
    public static final int TAG_ADDRESS = 13;
    public static final int TAG_CITY = 14;
    public static final int TAG_CITYCODE = 15;
    public static final int TAG_DISTRICT = 16;
    public static final int TAG_DISTRICTCODE = 17;
    public static final int TAG_PROVINCE = 18;
    public static final int TAG_PROVINCEADCODE = 19;
    public static final int TAG_STREET = 20;
    public static final int TAG_COUNTRY = 21;
    public static final int TAG_COUNTRYCODE = 22;
    public static final int TAG_BIZAREAS = 23;
    public static final int TAG_REALTIME = 24;
    public static final int TAG_GEOFENCEBIZAREALIST = 25;

    /**
     * longitude
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public Double longitude;

    /**
     * latitude
     */
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double latitude;

    /**
     * Altitude
     */
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public Double altitude;

    /**
     * Accuracy
     */
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public Double accuracy;

    /**
     * Speed
     */
    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public Double speed;

    /**
     * Direction
     */
    @ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
    public Double direction;

    /**
     * bluetooth device info
     */
    @ProtoField(tag = 7, label = Message.Label.REPEATED)
    public List<BluetoothDevicePB> bluetoothDevices;

    /**
     * GSM info
     */
    @ProtoField(tag = 8, label = Message.Label.REPEATED)
    public List<GSMInfoPB> gsmInfos;

    /**
     * wifi info
     */
    @ProtoField(tag = 9, label = Message.Label.REPEATED)
    public List<WifiInfoPB> wifiInfos;

    /**
     * CDMA Info
     */
    @ProtoField(tag = 10, label = Message.Label.REPEATED)
    public List<CDMAInfoPB> cdmaInfos;

    /**
     * extra info
     */
    @ProtoField(tag = 11)
    public MapStringString extraInfos;

    /**
     * AreaCode
     */
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String adCode;

    /**
     * Address
     */
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String address;

    /**
     * City
     */
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String city;

    /**
     * CityCode
     */
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String cityCode;

    /**
     * District
     */
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String district;

    /**
     * district code
     */
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String districtCode;

    /**
     * Province
     */
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String province;

    /**
     * provinceAdCode
     */
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String provinceAdCode;

    /**
     * Street
     */
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String street;

    /**
     * country
     */
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String country;
    
    /**
     * countryCode
     */
    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public String countryCode;

    /**
     * biz area
     */
    @ProtoField(tag = 23, label = Message.Label.REPEATED)
    public List<BizAreaPB> bizAreas;
    
    /**
     * Tag 24 flag with no doc of its own. Its declared default, DEFAULT_REALTIME, is true, yet a
     * newly constructed instance holds null here until a value is set.
     */
    @ProtoField(tag = 24, type = Message.Datatype.BOOL)
    public Boolean realTime;
    
    /**
     * 商圈geofence列表
     */
    @ProtoField(tag = 25, label = Message.Label.REPEATED)
    public List<GeofenceBizAreaPB> geofenceBizAreaList;

    /**
     * Leaves every field null; callers fill it by direct assignment or through fillTagValue.
     */
    public LocationPB() {
    }

    /**
     * Takes all 25 fields from another LocationPB. A null argument returns early, so the result
     * has every field null, the same as from the no-arg constructor.
     */
    public LocationPB(LocationPB builder) {
        super();
        if (builder == null) {
            return;
        }
        longitude = builder.longitude;
        latitude = builder.latitude;
        altitude = builder.altitude;
        accuracy = builder.accuracy;
        speed = builder.speed;
        direction = builder.direction;
        // Repeated fields go through the inherited copyOf here, whereas fillTagValue passes the
        // same fields through immutableCopyOf.
        bluetoothDevices = copyOf(builder.bluetoothDevices);
        gsmInfos = copyOf(builder.gsmInfos);
        wifiInfos = copyOf(builder.wifiInfos);
        cdmaInfos = copyOf(builder.cdmaInfos);
        // The map is assigned directly, so both messages refer to the same MapStringString object.
        extraInfos = builder.extraInfos;
        adCode = builder.adCode;
        address = builder.address;
        city = builder.city;
        cityCode = builder.cityCode;
        district = builder.district;
        districtCode = builder.districtCode;
        province = builder.province;
        provinceAdCode = builder.provinceAdCode;
        street = builder.street;
        country = builder.country;
        countryCode = builder.countryCode;
        bizAreas = copyOf(builder.bizAreas);
        realTime = builder.realTime;
        geofenceBizAreaList = copyOf(builder.geofenceBizAreaList);
    }
    
    /**
     * Unchecked warnings are suppressed because the casts to List of BluetoothDevicePB and the
     * other element types check at run time only that value is a List; the element types are not
     * checked here.
     */
    @SuppressWarnings("unchecked")
    public LocationPB fillTagValue(int tag, Object value) {
    	// Sets the single field for the given wire tag and returns this so calls can be chained.
    	// For example, fillTagValue(1, 120.1).fillTagValue(2, 30.2) sets longitude and then
    	// latitude. A value of the wrong type throws ClassCastException from the cast, and a null
    	// value is cast without error.
    	switch (tag) {
            case 1: {
            	longitude = (Double) value;
                break;
            }

            case 2: {
            	latitude = (Double) value;
                break;
            }

            case 3: {
            	altitude = (Double) value;
                break;
            }

            case 4: {
            	accuracy = (Double) value;
                break;
            }

            case 5: {
            	speed = (Double) value;
                break;
            }

            case 6: {
            	direction = (Double) value;
                break;
            }

            case 7: {
            	// List tags 7 to 10, 23 and 25 pass through immutableCopyOf before being stored,
            	// while scalar and string tags store the value as given.
            	bluetoothDevices = immutableCopyOf((List<BluetoothDevicePB>) value);
                break;
            }

            case 8: {
            	gsmInfos = immutableCopyOf((List<GSMInfoPB>) value);
                break;
            }

            case 9: {
            	wifiInfos = immutableCopyOf((List<WifiInfoPB>) value);
                break;
            }

            case 10: {
            	cdmaInfos = immutableCopyOf((List<CDMAInfoPB>) value);
                break;
            }

            case 11: {
            	extraInfos = (MapStringString) value;
                break;
            }

            case 12: {
            	adCode = (String) value;
                break;
            }

            case 13: {
            	address = (String) value;
                break;
            }

            case 14: {
            	city = (String) value;
                break;
            }

            case 15: {
            	cityCode = (String) value;
                break;
            }

            case 16: {
            	district = (String) value;
                break;
            }

            case 17: {
            	districtCode = (String) value;
                break;
            }

            case 18: {
            	province = (String) value;
                break;
            }

            case 19: {
            	provinceAdCode = (String) value;
                break;
            }

            case 20: {
            	street = (String) value;
                break;
            }

            case 21: {
            	country = (String) value;
                break;
            }

            case 22: {
            	countryCode = (String) value;
                break;
            }

            case 23: {
            	bizAreas = immutableCopyOf((List<BizAreaPB>) value);
                break;
            }

            case 24: {
            	realTime = (Boolean) value;
                break;
            }

            case 25: {
            	geofenceBizAreaList = immutableCopyOf((List<GeofenceBizAreaPB>) value);
                break;
            }

    	// Tags outside 1 to 25 leave the message unchanged but still return this.
    	default:{
    		break;
    	}
    	}
    	return this;
    } 

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LocationPB)) {
            return false;
        }
        LocationPB other = (LocationPB) obj;
        // Compares all 25 fields in declaration order with the inherited two-argument equals and
        // stops at the first mismatch. The class is final, so the instanceof test is an exact type
        // check and equality stays symmetric.
        return equals(longitude, other.longitude)
                && equals(latitude, other.latitude)
                && equals(altitude, other.altitude)
                && equals(accuracy, other.accuracy)
                && equals(speed, other.speed)
                && equals(direction, other.direction)
                && equals(bluetoothDevices, other.bluetoothDevices)
                && equals(gsmInfos, other.gsmInfos)
                && equals(wifiInfos, other.wifiInfos)
                && equals(cdmaInfos, other.cdmaInfos)
                && equals(extraInfos, other.extraInfos)
                && equals(adCode, other.adCode)
                && equals(address, other.address)
                && equals(city, other.city)
                && equals(cityCode, other.cityCode)
                && equals(district, other.district)
                && equals(districtCode, other.districtCode)
                && equals(province, other.province)
                && equals(provinceAdCode, other.provinceAdCode)
                && equals(street, other.street)
                && equals(country, other.country)
                && equals(countryCode, other.countryCode)
                && equals(bizAreas, other.bizAreas)
                && equals(realTime, other.realTime)
                && equals(geofenceBizAreaList, other.geofenceBizAreaList);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // message whose hash truly works out to 0 is recomputed on every call. Nothing in this
        // class resets the cache, so a field changed after the first call leaves the old hash in
        // place.
        int result = hashCode;
        if (result == 0) {
            result = longitude != null ? longitude.hashCode() : 0;
            // Each step multiplies the running result by 37 before adding the next field's hash,
            // so field order affects the value, and int overflow wraps silently.
            result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
            result = result * 37 + (altitude != null ? altitude.hashCode() : 0);
            result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
            result = result * 37 + (speed != null ? speed.hashCode() : 0);
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            // Null lists contribute 1 instead of 0. With the six numeric fields null the running
            // result is still 0, and a null bluetoothDevices then makes it 0*37+1 = 1, so the
            // result leaves 0 as soon as a null list is reached.
            result = result * 37 + (bluetoothDevices != null ? bluetoothDevices.hashCode() : 1);
            result = result * 37 + (gsmInfos != null ? gsmInfos.hashCode() : 1);
            result = result * 37 + (wifiInfos != null ? wifiInfos.hashCode() : 1);
            result = result * 37 + (cdmaInfos != null ? cdmaInfos.hashCode() : 1);
            result = result * 37 + (extraInfos != null ? extraInfos.hashCode() : 0);
            result = result * 37 + (adCode != null ? adCode.hashCode() : 0);
            result = result * 37 + (address != null ? address.hashCode() : 0);
            result = result * 37 + (city != null ? city.hashCode() : 0);
            result = result * 37 + (cityCode != null ? cityCode.hashCode() : 0);
            result = result * 37 + (district != null ? district.hashCode() : 0);
            result = result * 37 + (districtCode != null ? districtCode.hashCode() : 0);
            result = result * 37 + (province != null ? province.hashCode() : 0);
            result = result * 37 + (provinceAdCode != null ? provinceAdCode.hashCode() : 0);
            result = result * 37 + (street != null ? street.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (countryCode != null ? countryCode.hashCode() : 0);
            result = result * 37 + (bizAreas != null ? bizAreas.hashCode() : 1);
            result = result * 37 + (realTime != null ? realTime.hashCode() : 0);
            result = result * 37 + (geofenceBizAreaList != null ? geofenceBizAreaList.hashCode() : 1);
            
            hashCode = result;
        }
        return result;
    }
}
