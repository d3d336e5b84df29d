/*
 * Contract for the routed location provider, registered as an ARouter IProvider. getLocationConfig
 * answers directly. The four lookup methods take a request bean and report through a listener, and
 * HxLocationApi parses the string passed to onSuccess as a JSON object. The three openSetting
 * methods return nothing, and callers report success as soon as they return.
 */
package com.milavan.wireless.hybridx.ecology.api.location;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetAddressByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetLocationByAddress;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetPoiByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetAddressByLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationByAddressListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetPoiByLocationListener;

public interface ILocationService extends IProvider {

    LocationConfig getLocationConfig();

    /**
     * HxLocationApi gives the string passed to onSuccess straight to JSON.parseObject, so the
     * location has to arrive as JSON object text.
     */
    void getLocation(GetLocation getLocation, GetLocationListener listener);

    void searchAddressByLocation(QueryGetAddressByLocation queryGetAddressByLocation, GetAddressByLocationListener listener);

    void searchLocationByAddress(QueryGetLocationByAddress queryGetLocationByAddress, GetLocationByAddressListener listener);

    /**
     * The query carries the keyword, poiType, city, coordinates and radius as read by
     * HxLocationApi, where missing numbers are 0 and missing strings are null.
     */
    void searchPoiByLocation(QueryGetPoiByLocation queryGetPoiByLocation, GetPoiByLocationListener listener);

    void openSettingGps();

    void openSettingWifi();

    void openSettingAppPermission();
}
