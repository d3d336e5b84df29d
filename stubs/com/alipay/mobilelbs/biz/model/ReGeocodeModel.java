package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the location SDK's cache entry of a reverse-geocode result, serializable so the
 * cache can be saved; each read gives a fresh result.
 */
public class ReGeocodeModel implements Serializable, Cloneable {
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
    private ArrayList<String> pois;

    public ReGeocodeModel(ReGeocodeResult result) {
        country = result.getCountry();
        countryCode = result.getCountryCode();
        province = result.getProvince();
        city = result.getCity();
        cityCode = result.getCityCode();
        district = result.getDistrict();
        adcode = result.getAdcode();
        street = result.getStreet();
        streetNumber = result.getStreetNumber();
        formatAddress = result.getFormatAddress();
        pois = result.getPois() == null ? null : new ArrayList<String>(result.getPois());
    }

    public ReGeocodeResult initReGeoResultFromReGeocodeModel() {
        ReGeocodeResult result = new ReGeocodeResult();
        result.setCountry(country);
        result.setCountryCode(countryCode);
        result.setProvince(province);
        result.setCity(city);
        result.setCityCode(cityCode);
        result.setDistrict(district);
        result.setAdcode(adcode);
        result.setStreet(street);
        result.setStreetNumber(streetNumber);
        result.setFormatAddress(formatAddress);
        result.setPois(pois == null ? null : new ArrayList<String>(pois));
        return result;
    }

    @Override
    public ReGeocodeModel clone() {
        try {
            ReGeocodeModel copy = (ReGeocodeModel) super.clone();
            copy.pois = pois == null ? null : new ArrayList<String>(pois);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
