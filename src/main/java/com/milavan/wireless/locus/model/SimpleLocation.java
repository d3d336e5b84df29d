/*
 * Extends the platform Location with the error status and address details of an AMap fix, so that
 * one location can travel through a Parcel such as an Intent extra. translateAMapLocation builds
 * an instance from an AMapLocation, copying the base fields and then the error and address fields.
 * writeToParcel writes the Location part first and the added fields after it. CREATOR reads them
 * back in that same order through the protected Parcel constructor, so the two field lists must
 * change together.
 */
package com.milavan.wireless.locus.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.AMapLocation;

/**
 * <p/>
 * 保存高德地图的信息
 *
 */
public class SimpleLocation extends Location implements Parcelable {

    /**
     * isSuccess reads zero as success; a new instance starts at zero, so it counts as successful
     * until an error code is set.
     */
    private int errorCode;

    private String errorInfo;

    private String city;

    private String district;

    private String province;

    private String poiName;

    private String street;

    private String adCode;

    private String cityCode;

    private String address;

    public SimpleLocation(String provider) {
        super(provider);
    }

    public SimpleLocation(Location l) {
        super(l);
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    /**
     * The address setters return this so that they can be chained; setCityCode returns nothing,
     * which is why translateAMapLocation calls it on its own line.
     */
    public SimpleLocation setCity(String city) {
        this.city = city;
        return this;
    }

    public String getDistrict() {
        return district;
    }

    public SimpleLocation setDistrict(String district) {
        this.district = district;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public SimpleLocation setProvince(String province) {
        this.province = province;
        return this;
    }

    public String getPoiName() {
        return poiName;
    }

    public SimpleLocation setPoiName(String poiName) {
        this.poiName = poiName;
        return this;
    }

    public String getStreet() {
        return street;
    }

    public SimpleLocation setStreet(String street) {
        this.street = street;
        return this;
    }

    public String getAdCode() {
        return adCode;
    }

    public SimpleLocation setAdCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public SimpleLocation setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Returns a new instance holding what callers read from an AMapLocation: the base Location
     * values, the error code and info, and the address parts. LocationService uses it to turn an
     * AMap result into something an Intent can carry.
     */
    public static SimpleLocation translateAMapLocation(AMapLocation aMapLocation) {
        // The Location copy constructor already copies the base fields, such as time; the
        // provider, coordinate, altitude, speed, bearing and accuracy sets below write the same
        // values again.
        SimpleLocation sLocation = new SimpleLocation(aMapLocation);

        sLocation.setProvider(aMapLocation.getProvider());
        sLocation.setLatitude(aMapLocation.getLatitude());
        sLocation.setLongitude(aMapLocation.getLongitude());
        sLocation.setAltitude(aMapLocation.getAltitude());

        sLocation.setErrorInfo(aMapLocation.getErrorInfo());
        sLocation.setErrorCode(aMapLocation.getErrorCode());

        sLocation.setSpeed(aMapLocation.getSpeed());
        sLocation.setBearing(aMapLocation.getBearing());
        sLocation.setAccuracy(aMapLocation.getAccuracy());

        sLocation.setCity(aMapLocation.getCity())
                .setDistrict(aMapLocation.getDistrict())
                .setProvince(aMapLocation.getProvince())
                .setPoiName(aMapLocation.getPoiName())
                .setStreet(aMapLocation.getStreet())
                .setAdCode(aMapLocation.getAdCode());
        sLocation.setCityCode(aMapLocation.getCityCode());
        sLocation.setAddress(aMapLocation.getAddress());
        return sLocation;
    }

    /**
     * Prints the added fields first, then appends Location's own toString for the base values.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SimpleLocation{");
        stringBuilder.append("errorCode=").append(errorCode).append(", ");
        stringBuilder.append("errorInfo='").append(errorInfo).append('\'').append(", ");
        stringBuilder.append("city='").append(city).append('\'').append(", ");
        stringBuilder.append("district='").append(district).append('\'').append(", ");
        stringBuilder.append("province='").append(province).append('\'').append(", ");
        stringBuilder.append("poiName='").append(poiName).append('\'').append(", ");
        stringBuilder.append("street='").append(street).append('\'').append(", ");
        stringBuilder.append("adCode='").append(adCode).append('\'').append(", ");
        stringBuilder.append("cityCode='").append(cityCode).append('\'').append(", ");
        stringBuilder.append("address='").append(address).append('\'').append("} ");
        stringBuilder.append(super.toString());
        return stringBuilder.toString();
    }

    /**
     * Location.CREATOR consumes the base fields from the Parcel, which leaves the read position at
     * the first added field; the protected constructor then reads the rest.
     */
    public static final Creator<SimpleLocation> CREATOR = new Creator<SimpleLocation>() {
        @Override
        public SimpleLocation createFromParcel(Parcel source) {
            Location superLocation = Location.CREATOR.createFromParcel(source);
            return new SimpleLocation(source, superLocation);
        }

        @Override
        public SimpleLocation[] newArray(int size) {
            return new SimpleLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base Location data must come first because createFromParcel reads it with
        // Location.CREATOR before the added fields.
        super.writeToParcel(dest, flags);

        dest.writeInt(errorCode);
        dest.writeString(errorInfo);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(province);
        dest.writeString(poiName);
        dest.writeString(street);
        dest.writeString(adCode);
        dest.writeString(cityCode);
        dest.writeString(address);
    }

    /**
     * Copies the base values from superLocation, then reads the added fields in the exact order
     * writeToParcel wrote them; any mismatch would put values into the wrong fields.
     */
    protected SimpleLocation(Parcel in, Location superLocation) {
        super(superLocation);

        errorCode = in.readInt();
        errorInfo = in.readString();
        city = in.readString();
        district = in.readString();
        province = in.readString();
        poiName = in.readString();
        street = in.readString();
        adCode = in.readString();
        cityCode = in.readString();
        address = in.readString();
    }
}
