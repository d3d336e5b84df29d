package com.alipay.mobile.beehive.cityselect.data;

import com.alipay.mobile.beehive.cityselect.model.CityInfo;
import com.alipay.mobile.beehive.cityselect.model.CountryInfo;
import com.alipay.mobile.beehive.cityselect.model.ProvinceInfo;
import com.alipay.mobilelbs.rpc.geo.resp.CityRespPB;
import com.alipay.mobilelbs.rpc.geo.resp.CountryRespPB;
import com.alipay.mobilelbs.rpc.geo.resp.GeoSelectResponsePB;
import com.alipay.mobilelbs.rpc.geo.resp.ProvinceRespPB;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the geo service's world address-library reply into the province picker's data: countries
 * with their provinces and cities, once with local names and once with English names, versioned
 * by the reply's md5. Cities listed straight under a country go into a province of the country's
 * name.
 */
public class ProvinceRpcData {
    public static ProvinceCacheData.WorldProvince convertToProvinceData(GeoSelectResponsePB response) {
        if (response == null || response.countryLists == null) {
            return null;
        }
        return new ProvinceCacheData.WorldProvince(toCountries(response.countryLists, false),
                toCountries(response.countryLists, true), response.md5Value);
    }

    private static List<CountryInfo> toCountries(List<CountryRespPB> countries, boolean english) {
        List<CountryInfo> result = new ArrayList<CountryInfo>();
        for (CountryRespPB country : countries) {
            if (country == null) {
                continue;
            }
            CountryInfo countryInfo = new CountryInfo();
            countryInfo.setCountryName(english ? country.nameEng : country.name);
            if (country.subProvinceLists != null) {
                for (ProvinceRespPB province : country.subProvinceLists) {
                    if (province != null) {
                        countryInfo.addProvince(toProvince(english ? province.nameEng : province.name,
                                province.subCityLists, english));
                    }
                }
            }
            if (country.subCityLists != null && !country.subCityLists.isEmpty()) {
                countryInfo.addProvince(toProvince(countryInfo.getCountryName(), country.subCityLists, english));
            }
            result.add(countryInfo);
        }
        return result;
    }

    private static ProvinceInfo toProvince(String name, List<CityRespPB> cities, boolean english) {
        ProvinceInfo provinceInfo = new ProvinceInfo();
        provinceInfo.setProvinceName(name);
        if (cities != null) {
            for (CityRespPB city : cities) {
                if (city != null) {
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setCityName(english ? city.nameEng : city.name);
                    provinceInfo.addCity(cityInfo);
                }
            }
        }
        return provinceInfo;
    }
}
