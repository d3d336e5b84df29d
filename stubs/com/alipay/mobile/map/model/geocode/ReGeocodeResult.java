package com.alipay.mobile.map.model.geocode;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the map SDK's reverse-geocode result: the address parts from country down to
 * street number, the area codes and the nearby points of interest.
 */
public class ReGeocodeResult implements Serializable {
    private String country;
    private String countryCode;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adcode;
    private String street;
    private String streetNumber;
    private String formatAddress;
    private List<String> pois;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public List<String> getPois() {
        return pois;
    }

    public void setPois(List<String> pois) {
        this.pois = pois;
    }

    /** Whether the place lies in mainland China, whose country code is 156. */
    public boolean isChina() {
        return "156".equals(countryCode);
    }

    private com.alipay.mobile.map.model.LatLonPoint latlonPoint;

    /** The point whose address this is. */
    public com.alipay.mobile.map.model.LatLonPoint getLatlonPoint() {
        return latlonPoint;
    }

    public void setLatlonPoint(com.alipay.mobile.map.model.LatLonPoint latlonPoint) {
        this.latlonPoint = latlonPoint;
    }
}
