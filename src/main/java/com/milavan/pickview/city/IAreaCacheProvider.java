/*
 * Area data source: loads JSON from a path, then queries provinces, areas by code, or codes by
 * name.
 */
package com.milavan.pickview.city;

import java.util.List;

public interface IAreaCacheProvider {
    void loadData(String jsonPath);

    AreaItem getAreaByCode(String code);

    List<AreaItem> getProvinceList();

    String getCodeByArea(String provice, String city, String district);
}
