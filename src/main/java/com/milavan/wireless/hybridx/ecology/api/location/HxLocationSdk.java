/*
 * Singleton facade between HxLocationApi and the routed ILocationService provider. Each public
 * method calls the inherited checkService with its own name and forwards to iLocationService only
 * when that returns true. The field is filled by ARouter injection at "/hx_location/location", and
 * getService and getServiceName hand the provider and its interface name to the HxApiSdk base.
 * When the check returns false without throwing, the void methods do nothing and no listener is
 * ever called, while getLocationConfig returns null.
 */
package com.milavan.wireless.hybridx.ecology.api.location;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetAddressByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetLocationByAddress;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetPoiByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetAddressByLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationByAddressListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetPoiByLocationListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxLocationSdk extends HxApiSdk {

    /**
     * The holder class loads only on the first getInstance call, so the instance is created
     * lazily. The JVM's class initialization guarantees it is created once, even across threads.
     */
    private static class InstanceHolder {
        static HxLocationSdk INSTANCE = new HxLocationSdk();
    }

    public static HxLocationSdk getInstance() {
        return HxLocationSdk.InstanceHolder.INSTANCE;
    }

    /**
     * Package-private so that the generated injector in the same package can assign it. It stays
     * null until that injection runs.
     */
    @Autowired(name = "/hx_location/location")
    ILocationService iLocationService;

    @Override
    public IProvider getService() {
        return iLocationService;
    }

    @Override
    public String getServiceName() {
        return ILocationService.class.getSimpleName();
    }

    /**
     * Private so that the holder's static field is the only source of instances.
     */
    private HxLocationSdk() {

    }

    /**
     * Returns null both when the check fails without throwing and when the service itself returns
     * null. HxLocationApi answers both cases with an empty success.
     */
    public LocationConfig getLocationConfig() throws HeApiException {
        if (checkService("getLocationConfig")) {
            return iLocationService.getLocationConfig();
        }
        return null;
    }

    public void getLocation(GetLocation getLocation, GetLocationListener listener) throws HeApiException {
        if (checkService("getLocation")) {
            iLocationService.getLocation(getLocation, listener);
        }
    }

    public void searchAddressByLocation(QueryGetAddressByLocation queryGetAddressByLocation, GetAddressByLocationListener listener) throws HeApiException {
        if (checkService("searchAddressByLocation")) {
            iLocationService.searchAddressByLocation(queryGetAddressByLocation, listener);
        }
    }

    public void searchLocationByAddress(QueryGetLocationByAddress queryGetLocationByAddress, GetLocationByAddressListener listener) throws HeApiException {
        if (checkService("searchLocationByAddress")) {
            iLocationService.searchLocationByAddress(queryGetLocationByAddress, listener);
        }
    }

    public void searchPoiByLocation(QueryGetPoiByLocation queryGetPoiByLocation, GetPoiByLocationListener listener) throws HeApiException {
        if (checkService("searchPoiByLocation")) {
            iLocationService.searchPoiByLocation(queryGetPoiByLocation, listener);
        }
    }

    public void openSettingGps() throws HeApiException {
        if (checkService("openSettingGps")) {
            iLocationService.openSettingGps();
        }
    }

    public void openSettingWifi() throws HeApiException {
        if (checkService("openSettingWifi")) {
            iLocationService.openSettingWifi();
        }
    }

    public void openSettingAppPermission() throws HeApiException {
        if (checkService("openSettingAppPermission")) {
            iLocationService.openSettingAppPermission();
        }
    }


}
