/*
 * Exposes four location operations to callers: a one-shot device fix, coordinates to address,
 * address to coordinates, and nearby points of interest. Each reports either a fastjson string
 * through the listener's onSuccess or a code and message through onFailure. Each public query
 * method first builds a PermissionTrigger from the coarse and fine location permissions and the
 * caller's or default tip texts. It hands the trigger to PermissionChecker together with the
 * Context stored by init, and only a granted result reaches the matching private do* method. Each
 * do* method creates a new AMap client or search object for that call, registers an anonymous
 * callback and starts an asynchronous request. The only state shared between calls is the stored
 * Context and the constant permission and tip fields.
 */
package com.milavan.wireless.locationservice;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.wireless.hybridx.ecology.api.location.ILocationService;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetAddressByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetLocationByAddress;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetPoiByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.constant.LocationError;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetAddressByLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationByAddressListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetPoiByLocationListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.List;

/**
 * Every query is independent: no results or SDK objects are kept between calls, so concurrent
 * requests each get their own client and listener.
 */
public class LocationService implements ILocationService {

    /**
     * Set only by init and used only as the Context for PermissionChecker; the SDK objects are
     * built from ContextUtil.getContext() instead, and this field stays null until init runs.
     */
    private Context context;

    /**
     * The same array instance is handed to every PermissionTrigger, so coarse and fine location
     * are always requested together.
     */
    private String[] LOCATION_PERMISSIONS =  new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
    /**
     * Fallback tip shown when permission is refused, used whenever the caller's failTip is null or
     * empty (TextUtils.isEmpty treats both alike).
     */
    private static final String DEFAULT_FAIL_TIP = "获取定位权限失败，请去设置开启定位权限!";
    /**
     * Fallback rationale text, chosen by the same null-or-empty rule as the fail tip.
     */
    private static final String DEFAULT_DESC = "app需要获取定位权限";
    /**
     * Pipe-separated POI type filter used only when the whole POI query object is null; a non-null
     * query with a null poiType passes that null through unchanged.
     */
    private static final String sDefPoiType = "120201|120302|141400|141200|170100|060101|050101|110101|150500|050000|120000|070000";

    @Override
    public void init(Context context) {
        // No null check; whatever is stored here is what every later permission check receives.
        this.context = context;
    }

    @Override
    public LocationConfig getLocationConfig() {
        // Builds a fresh snapshot of provider and permission flags from LocationUtil on each call,
        // without requesting permissions or touching the SDK.
        LocationConfig locationConfig = new LocationConfig();
        locationConfig.isProviderGpsEnabled = LocationUtil.isProviderGpsEnabled();
        locationConfig.isProviderNetworkEnabled = LocationUtil.isProviderNetworkEnabled();
        locationConfig.isGpsPermissionEnabled = LocationUtil.isGpsPermissionEnabled();
        locationConfig.isNetworkPermissionEnabled = LocationUtil.isNetworkPermissionEnabled();
        return locationConfig;
    }

    /**
     * Performs one high-accuracy, single-shot fix and converts it to JSON; the caller has already
     * checked that the listener is non-null and that permission was granted.
     */
    private void doGetLocation(final GetLocationListener getLocationListener) {
        try {
            final AMapLocationClient locationClient = new AMapLocationClient(ContextUtil.getContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // Three outcomes: a non-null result with a non-success error code reports
                    // ERROR_SDK_CODE with that numeric code as the message text, a successful
                    // result is serialized, and a null result reports ERROR_RESULT_NULL.
                    if (amapLocation != null && amapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                        getLocationListener.onFailure(LocationError.ERROR_SDK_CODE.code, "" + amapLocation.getErrorCode());
                    } else if (amapLocation != null) {
                        // The JSON keys mirror the AMapLocation getters one to one, so a caller
                        // reading "streetNum" or "adCode" gets exactly what the SDK returned.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("locationType", amapLocation.getLocationType());
                        jsonObject.put("latitude", amapLocation.getLatitude());
                        jsonObject.put("longitude",  amapLocation.getLongitude());
                        jsonObject.put("accuracy", amapLocation.getAccuracy());
                        jsonObject.put("address", amapLocation.getAddress());
                        jsonObject.put("country", amapLocation.getCountry());
                        jsonObject.put("province", amapLocation.getProvince());
                        jsonObject.put("city", amapLocation.getCity());
                        jsonObject.put("district", amapLocation.getDistrict());
                        jsonObject.put("street", amapLocation.getStreet());
                        jsonObject.put("streetNum", amapLocation.getStreetNum());
                        jsonObject.put("cityCode", amapLocation.getCityCode());
                        jsonObject.put("adCode", amapLocation.getAdCode());
                        jsonObject.put("aoiName", amapLocation.getAoiName());
                        jsonObject.put("buildingId", amapLocation.getBuildingId());
                        jsonObject.put("floor", amapLocation.getFloor());
                        jsonObject.put("gpsAccuracyStatus", amapLocation.getGpsAccuracyStatus());
                        jsonObject.put("time", amapLocation.getTime());
                        // fastjson leaves keys with null values out of toJSONString by default, so
                        // absent fields such as an empty building id may simply be missing from
                        // the string.
                        getLocationListener.onSuccess(jsonObject.toJSONString());
                    } else {
                        getLocationListener.onFailure(LocationError.ERROR_RESULT_NULL.code, LocationError.ERROR_RESULT_NULL.msg);
                    }
                    // Runs after whichever branch was taken, so the client created for this call
                    // is stopped and destroyed on success and on failure alike; nothing else holds
                    // a reference to it.
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                }
            });
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
            option.setOnceLocation(true);//设置单次定位
            option.setOnceLocationLatest(true);//设置等待wifi刷新
            option.setNeedAddress(true);//设置返回逆地理地址信息
            // The option must be attached before startLocation, otherwise the request would run
            // without the single-shot and address settings.
            locationClient.setLocationOption(option);
            locationClient.stopLocation();
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            // Covers exceptions thrown while the client is created or configured, reported as
            // ERROR_SDK_RUN.
            getLocationListener.onFailure(LocationError.ERROR_SDK_RUN.code, LocationError.ERROR_SDK_RUN.msg);
        }
    }
    /**
     * A null listener ends the call silently, since there would be nobody to report to. Otherwise
     * the fix is only taken after the permission check grants access.
     */
    @Override
    public void getLocation(GetLocation getLocation, final GetLocationListener getLocationListener) {
        if (getLocationListener == null) {
            return;
        }

        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(LOCATION_PERMISSIONS);
        // Caller-supplied texts win only when non-empty; for example a failTip of "" falls back to
        // DEFAULT_FAIL_TIP.
        trigger.setFailTip(!TextUtils.isEmpty(getLocation.failTip) ? getLocation.failTip : DEFAULT_FAIL_TIP);
        trigger.setDesc(!TextUtils.isEmpty(getLocation.desc) ? getLocation.desc : DEFAULT_DESC);

        // The permission outcome arrives through onCheckResult, and only an isOpen value of true
        // leads to the SDK request.
        PermissionChecker.doCheckAndRequest(context, trigger, new IPermissionCheck() {
            public void onCheckResult(boolean isOpen, final PermissionTrigger permissionTrigger){

                if(isOpen){
                    doGetLocation(getLocationListener);
                }else {
                    // Refused permission is reported with the fixed code "1002" rather than a
                    // LocationError constant, so callers must match that literal.
                    getLocationListener.onFailure("1002", "未获取定位权限!");
                }

            }
        });
    }

    /**
     * Reverse-geocodes one coordinate pair into an address JSON; a null query is tolerated and
     * becomes latitude 0, longitude 0 and radius 0.
     */
    private void doSearchAddressByLocation(QueryGetAddressByLocation queryGetAddressByLocation, final GetAddressByLocationListener getAddressByLocationListener) {
        if (getAddressByLocationListener == null) {
            return;
        }

        double latitude = queryGetAddressByLocation != null ? queryGetAddressByLocation.latitude : 0;
        double longitude = queryGetAddressByLocation != null ? queryGetAddressByLocation.longitude : 0;
        float radius = queryGetAddressByLocation != null ? queryGetAddressByLocation.radius : 0;
        try {
            // A non-positive radius becomes 3000. For example, radius -5 or 0 gives 3000, while
            // 500 stays 500.
            radius = radius > 0 ? radius : 3000;
            GeocodeSearch geocoderSearch = new GeocodeSearch(ContextUtil.getContext());
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    // The null check comes before the code check, so a null result is always
                    // reported as ERROR_RESULT_NULL even if rCode also signals an error.
                    if (regeocodeResult == null) {
                        getAddressByLocationListener.onFailure(LocationError.ERROR_RESULT_NULL.code, LocationError.ERROR_RESULT_NULL.msg);
                        return;
                    }
                    if(rCode != AMapException.CODE_AMAP_SUCCESS){
                        getAddressByLocationListener.onFailure(LocationError.ERROR_SDK_CODE.code, "" + rCode);
                        return;
                    }
                    // If the SDK returns no RegeocodeAddress, this object stays empty and
                    // onSuccess still receives "{}".
                    JSONObject jsonObject = new JSONObject();
                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    if (regeocodeAddress != null) {
                        jsonObject.put("country", regeocodeAddress.getCountry());
                        jsonObject.put("province", regeocodeAddress.getProvince());
                        jsonObject.put("city", regeocodeAddress.getCity());
                        jsonObject.put("cityCode", regeocodeAddress.getCityCode());
                        jsonObject.put("district", regeocodeAddress.getDistrict());
                        jsonObject.put("adCode", regeocodeAddress.getAdCode());
                        jsonObject.put("townCode", regeocodeAddress.getTowncode());
                        jsonObject.put("townShip", regeocodeAddress.getTownship());
                        jsonObject.put("building", regeocodeAddress.getBuilding());
                        jsonObject.put("neighborhood", regeocodeAddress.getNeighborhood());
                        jsonObject.put("fullAddress", regeocodeAddress.getFormatAddress());
                        // "name" is the full formatted address with its leading administrative
                        // part cut off by getNameByFullAddress.
                        jsonObject.put("name", getNameByFullAddress(regeocodeAddress));
                        // Street fields are added only when the SDK supplied a StreetNumber, so
                        // "streetName", "streetNum" and "direction" may be absent together.
                        StreetNumber streetNumber = regeocodeResult.getRegeocodeAddress().getStreetNumber();
                        if (streetNumber != null) {
                            jsonObject.put("streetName", streetNumber.getStreet());
                            jsonObject.put("streetNum", streetNumber.getNumber());
                            jsonObject.put("direction", streetNumber.getDirection());
                        }

                        // "poiItems" appears only for a non-empty list; null entries are dropped
                        // because poiItem2JsonObject returns null for them.
                        List<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                        if (poiItems != null && poiItems.size() > 0) {
                            JSONArray jsonArray = new JSONArray();
                            for (PoiItem poiItem : poiItems) {
                                JSONObject object = poiItem2JsonObject(poiItem);
                                if (object != null) {
                                    jsonArray.add(object);
                                }
                            }
                            jsonObject.put("poiItems", jsonArray);
                        }
                    }
                    getAddressByLocationListener.onSuccess(jsonObject.toJSONString());
                }

                // Left empty because this search only issues a reverse query, so no
                // forward-geocode result is expected here.
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                }
            });

            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
            // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, radius, GeocodeSearch.AMAP);
            // Returns immediately; the result arrives later through onRegeocodeSearched above.
            geocoderSearch.getFromLocationAsyn(query);
        } catch (Exception e) {
            e.printStackTrace();
            // Catches failures while the search object is built or the query is issued, not errors
            // raised later inside the callback.
            getAddressByLocationListener.onFailure(LocationError.ERROR_SDK_RUN.code, LocationError.ERROR_SDK_RUN.msg);
        }
    }

    @Override
    public void searchAddressByLocation(final QueryGetAddressByLocation queryGetAddressByLocation, final GetAddressByLocationListener getAddressByLocationListener) {
        if (getAddressByLocationListener == null) {
            return;
        }

        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(LOCATION_PERMISSIONS);
        trigger.setFailTip(queryGetAddressByLocation != null && !TextUtils.isEmpty(queryGetAddressByLocation.failTip) ? queryGetAddressByLocation.failTip : DEFAULT_FAIL_TIP);
        trigger.setDesc(queryGetAddressByLocation != null && !TextUtils.isEmpty(queryGetAddressByLocation.desc) ? queryGetAddressByLocation.desc : DEFAULT_DESC);

        PermissionChecker.doCheckAndRequest(context, trigger, new IPermissionCheck() {
            public void onCheckResult(boolean isOpen, final PermissionTrigger permissionTrigger){

                if(isOpen){
                    doSearchAddressByLocation(queryGetAddressByLocation,getAddressByLocationListener);
                }else {
                    getAddressByLocationListener.onFailure("1002", "未获取定位权限!");
                }

            }
        });
    }

    /**
     * Forward-geocodes an address string into a list of candidate coordinates. A null query yields
     * address "" and is rejected before any SDK object is created.
     */
    private void doSearchLocationByAddress(QueryGetLocationByAddress queryGetLocationByAddress, final GetLocationByAddressListener getLocationByAddressListener) {
        if (getLocationByAddressListener == null) {
            return;
        }

        final String address = queryGetLocationByAddress != null ? queryGetLocationByAddress.address : "";
        // City may be null (query present, city unset) or "" (query absent); either value goes
        // straight into GeocodeQuery.
        String city = queryGetLocationByAddress != null ? queryGetLocationByAddress.city : "";
        // isTrimEmptyOrNull also rejects whitespace-only text, so an address of "   " fails with
        // the fixed code "error_address_null".
        if (StringUtil.isTrimEmptyOrNull(address)) {
            getLocationByAddressListener.onFailure("error_address_null", "address不能为空");
            return;
        }
        try {
            GeocodeSearch geocoderSearch = new GeocodeSearch(ContextUtil.getContext());
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                    if (geocodeResult == null) {
                        getLocationByAddressListener.onFailure(LocationError.ERROR_RESULT_NULL.code, LocationError.ERROR_RESULT_NULL.msg);
                        return;
                    }
                    if (rCode != AMapException.CODE_AMAP_SUCCESS) {
                        getLocationByAddressListener.onFailure(LocationError.ERROR_SDK_CODE.code, "" + rCode);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    // "result" is added only when the SDK list is non-null, so a null list gives
                    // "{}" while an empty list gives an empty "result" array.
                    if (geocodeResult.getGeocodeAddressList() != null) {
                        JSONArray jsonArray = new JSONArray();
                        for (GeocodeAddress geocodeAddress : geocodeResult.getGeocodeAddressList()) {
                            if (geocodeAddress != null) {
                                JSONObject object = new JSONObject();
                                // Entries without a LatLonPoint are still kept, but without
                                // latitude and longitude keys.
                                if (geocodeAddress.getLatLonPoint() != null) {
                                    object.put("latitude", geocodeAddress.getLatLonPoint().getLatitude());
                                    object.put("longitude", geocodeAddress.getLatLonPoint().getLongitude());
                                }
                                object.put("adCode", geocodeAddress.getAdcode());
                                object.put("building", geocodeAddress.getBuilding());
                                object.put("city", geocodeAddress.getCity());
                                object.put("district", geocodeAddress.getDistrict());
                                object.put("address", geocodeAddress.getFormatAddress());
                                object.put("level", geocodeAddress.getLevel());
                                object.put("neighborhood", geocodeAddress.getNeighborhood());
                                object.put("province", geocodeAddress.getProvince());
                                object.put("townShip", geocodeAddress.getTownship());
                                jsonArray.add(object);
                            }
                        }
                        jsonObject.put("result", jsonArray);
                    }
                    getLocationByAddressListener.onSuccess(jsonObject.toJSONString());
                }

                // Unused because only a forward query is issued on this search object.
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                }
            });
            GeocodeQuery query = new GeocodeQuery(address, city);
            // Asynchronous; the outcome is delivered to onGeocodeSearched above.
            geocoderSearch.getFromLocationNameAsyn(query);
        } catch (Exception e) {
            e.printStackTrace();
            getLocationByAddressListener.onFailure(LocationError.ERROR_SDK_RUN.code, LocationError.ERROR_SDK_RUN.msg);
        }
    }

    @Override
    public void searchLocationByAddress(final QueryGetLocationByAddress queryGetLocationByAddress, final GetLocationByAddressListener getLocationByAddressListener) {
        if (getLocationByAddressListener == null) {
            return;
        }

        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(LOCATION_PERMISSIONS);
        trigger.setFailTip(queryGetLocationByAddress != null && !TextUtils.isEmpty(queryGetLocationByAddress.failTip) ? queryGetLocationByAddress.failTip : DEFAULT_FAIL_TIP);
        trigger.setDesc(queryGetLocationByAddress != null && !TextUtils.isEmpty(queryGetLocationByAddress.desc) ? queryGetLocationByAddress.desc : DEFAULT_DESC);

        PermissionChecker.doCheckAndRequest(context, trigger, new IPermissionCheck() {
            public void onCheckResult(boolean isOpen, final PermissionTrigger permissionTrigger){

                if(isOpen){
                    doSearchLocationByAddress(queryGetLocationByAddress,getLocationByAddressListener);
                }else {
                    getLocationByAddressListener.onFailure("1002", "未获取定位权限!");
                }

            }
        });
    }

    /**
     * Searches points of interest within a circle around a coordinate. Only the first page of up
     * to 30 results is requested.
     */
    private void doSearchPoiByLocation(QueryGetPoiByLocation queryGetPoiByLocation, final GetPoiByLocationListener getPoiByLocationListener) {
        if (getPoiByLocationListener == null) {
            return;
        }
        // With a null query the keyword is null and the type filter is sDefPoiType, so the search
        // is driven by type and area alone.
        String keyword = queryGetPoiByLocation != null ? queryGetPoiByLocation.keyword : null;
        String poiType = queryGetPoiByLocation != null ? queryGetPoiByLocation.poiType : sDefPoiType;
        String city = queryGetPoiByLocation != null ? queryGetPoiByLocation.city : "";
        double latitude = queryGetPoiByLocation != null ? queryGetPoiByLocation.latitude : 0;
        double longitude = queryGetPoiByLocation != null ? queryGetPoiByLocation.longitude : 0;
        float radius = queryGetPoiByLocation != null ? queryGetPoiByLocation.radius : 0;

        try {
            // Same default as reverse geocoding: a non-positive radius becomes 3000.
            radius = radius > 0 ? radius : 3000;
            PoiSearch.Query query = new PoiSearch.Query(keyword, poiType, city);
            // Page size 30 with page number 1 means later pages are never fetched, so at most 30
            // items reach the listener.
            query.setPageSize(30);
            query.setPageNum(1);
            PoiSearch poiSearch = new PoiSearch(ContextUtil.getContext(), query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int rCode) {
                    if (poiResult == null) {
                        getPoiByLocationListener.onFailure(LocationError.ERROR_RESULT_NULL.code, LocationError.ERROR_RESULT_NULL.msg);
                        return;
                    }
                    // As in the geocode callbacks, a null result takes precedence over a failing
                    // rCode.
                    if (rCode != AMapException.CODE_AMAP_SUCCESS) {
                        getPoiByLocationListener.onFailure(LocationError.ERROR_SDK_CODE.code, "" + rCode);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    // Each PoiItem goes through the same converter used for reverse-geocode POIs,
                    // so both operations return identically shaped entries.
                    if (poiResult.getPois() != null) {
                        JSONArray jsonArray = new JSONArray();
                        for (PoiItem poiItem : poiResult.getPois()) {
                            JSONObject object = poiItem2JsonObject(poiItem);
                            if (object != null) {
                                jsonArray.add(object);
                            }
                        }
                        jsonObject.put("result", jsonArray);
                    }
                    getPoiByLocationListener.onSuccess(jsonObject.toJSONString());
                }

                // Unused because only a list search (searchPOIAsyn) is issued, never a single-item
                // lookup.
                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                }
            });
            // The radius is truncated to int here. For example, 1500.7 becomes 1500, and a
            // positive 0.5 passes the default check but becomes 0.
            PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), (int) radius);
            // The bound must be set before searchPOIAsyn, or the query would not be limited to the
            // circle.
            poiSearch.setBound(searchBound);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
            getPoiByLocationListener.onFailure(LocationError.ERROR_SDK_RUN.code, LocationError.ERROR_SDK_RUN.msg);
        }
    }

    @Override
    public void searchPoiByLocation(final QueryGetPoiByLocation queryGetPoiByLocation, final GetPoiByLocationListener getPoiByLocationListener) {
        if (getPoiByLocationListener == null) {
            return;
        }

        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(LOCATION_PERMISSIONS);
        trigger.setFailTip(queryGetPoiByLocation != null && !TextUtils.isEmpty(queryGetPoiByLocation.failTip) ? queryGetPoiByLocation.failTip : DEFAULT_FAIL_TIP);
        trigger.setDesc(queryGetPoiByLocation != null && !TextUtils.isEmpty(queryGetPoiByLocation.desc) ? queryGetPoiByLocation.desc : DEFAULT_DESC);

        PermissionChecker.doCheckAndRequest(context, trigger, new IPermissionCheck() {
            public void onCheckResult(boolean isOpen, final PermissionTrigger permissionTrigger){
                if(isOpen){
                    doSearchPoiByLocation(queryGetPoiByLocation,getPoiByLocationListener);
                }else {
                    getPoiByLocationListener.onFailure("1002", "未获取定位权限!");
                }

            }
        });
    }

    /**
     * Delegates to LocationUtil; this class adds no checks of its own.
     */
    @Override
    public void openSettingGps() {
        LocationUtil.openSettingGps();
    }

    /**
     * Delegates to LocationUtil like openSettingGps.
     */
    @Override
    public void openSettingWifi() {
        LocationUtil.openSettingWifi();
    }

    /**
     * Uses PermissionUtil rather than LocationUtil, because the target is the app's permission
     * page.
     */
    @Override
    public void openSettingAppPermission() {
        PermissionUtil.openAppPermissionSetting();
    }


    // Strips the leading administrative part (township, district, city or province) from the full address.
    private String getNameByFullAddress(RegeocodeAddress regeocodeAddress) {
        // Both a null address and a null formatted address yield null, so the "name" key is then
        // omitted from the JSON.
        if(regeocodeAddress == null) {
            return null;
        }
        String fullAddress = regeocodeAddress.getFormatAddress();
        if(fullAddress == null) {
            return null;
        }
        String province = regeocodeAddress.getProvince();
        String city = regeocodeAddress.getCity();
        String region = regeocodeAddress.getDistrict();
        String township = regeocodeAddress.getTownship();

        // Cut points are tried from the most specific part outward: township, district, city, then
        // province. Blank parts are skipped. With province "Zhe", city "Hang", district "Xi",
        // township "Ling" and full address "ZheHangXiLingLake Rd 5", "Ling" is found at index 9,
        // so the result is substring(13), "Lake Rd 5".
        if(!StringUtil.isTrimEmptyOrNull(township)) {
            // lastIndexOf cuts after the final occurrence, so if the township text repeats later
            // in the street part, the name starts after that later match. If the match ends the
            // string, the result is "".
            int index = fullAddress.lastIndexOf(township);
            if(index >= 0) {
                return fullAddress.substring(index + township.length());
            }
        }

        if(!StringUtil.isTrimEmptyOrNull(region)) {
            int index = fullAddress.lastIndexOf(region);
            if(index >= 0) {
                return fullAddress.substring(index + region.length());
            }
        }

        if(!StringUtil.isTrimEmptyOrNull(city)) {
            int index = fullAddress.lastIndexOf(city);
            if(index >= 0) {
                return fullAddress.substring(index + city.length());
            }
        }

        if(!StringUtil.isTrimEmptyOrNull(province)) {
            int index = fullAddress.lastIndexOf(province);
            if(index >= 0) {
                return fullAddress.substring(index + province.length());
            }
        }

        // When no part occurs in the formatted address, the whole address is returned unchanged.
        return fullAddress;
    }

    /**
     * Returns null for a null item so that callers can skip it. Otherwise it maps the SDK getters
     * to fixed keys, with the snippet exposed as "streetName" and the title as "name".
     */
    private JSONObject poiItem2JsonObject(PoiItem poiItem) {
        if (poiItem == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        // Coordinates are written only when the item has a LatLonPoint, so those two keys may be
        // missing.
        if (poiItem.getLatLonPoint() != null) {
            jsonObject.put("latitude", poiItem.getLatLonPoint().getLatitude());
            jsonObject.put("longitude", poiItem.getLatLonPoint().getLongitude());
        }
        jsonObject.put("provinceName", poiItem.getProvinceName());
        jsonObject.put("cityName", poiItem.getCityName());
        jsonObject.put("adName", poiItem.getAdName());
        jsonObject.put("streetName", poiItem.getSnippet());
        jsonObject.put("name", poiItem.getTitle());
        jsonObject.put("provinceCode", poiItem.getProvinceCode());
        jsonObject.put("cityCode", poiItem.getCityCode());
        jsonObject.put("adCode", poiItem.getAdCode());
        jsonObject.put("postCode", poiItem.getPostcode());
        jsonObject.put("typeCode", poiItem.getTypeCode());
        jsonObject.put("typeDes", poiItem.getTypeDes());
        jsonObject.put("businessArea", poiItem.getBusinessArea());
        jsonObject.put("distance", poiItem.getDistance());
        jsonObject.put("parkingType", poiItem.getParkingType());
        jsonObject.put("poiId", poiItem.getPoiId());
        jsonObject.put("shopId", poiItem.getShopID());
        jsonObject.put("email", poiItem.getEmail());
        jsonObject.put("tel", poiItem.getTel());
        jsonObject.put("website", poiItem.getWebsite());
        jsonObject.put("direction", poiItem.getDirection());
        // Both derived addresses are built from the same getters already written above, so they
        // stay consistent with the individual fields.
        jsonObject.put("fullAddress", generateFullAddress(poiItem));
        jsonObject.put("descAddress", generateDescAddress(poiItem));
        return jsonObject;
    }

    /**
     * Joins snippet and title with no separator, skipping nulls. For example, "X Rd 1" and "Cafe"
     * give "X Rd 1Cafe", and two nulls give "".
     */
    private String generateDescAddress(PoiItem poiItem) {
        StringBuilder descAddress = new StringBuilder();
        String streetName = poiItem.getSnippet();
        String name = poiItem.getTitle();
        if (streetName != null) {
            descAddress.append(streetName);
        }
        if (name != null) {
            descAddress.append(name);
        }
        return descAddress.toString();
    }

    /**
     * Joins province, city, area, snippet and title in that order with no separators, skipping
     * each null part. For example, "Zhe", null, "Xi", "Lake Rd", "Cafe" give "ZheXiLake RdCafe".
     */
    private String generateFullAddress(PoiItem poiItem) {
        StringBuilder fullAddress = new StringBuilder();
        String provinceName = poiItem.getProvinceName();
        String cityName = poiItem.getCityName();
        String adName = poiItem.getAdName();
        String streetName = poiItem.getSnippet();
        String name = poiItem.getTitle();
        if (provinceName != null) {
            fullAddress.append(provinceName);
        }
        if (cityName != null) {
            fullAddress.append(cityName);
        }
        if (adName != null) {
            fullAddress.append(adName);
        }
        if (streetName != null) {
            fullAddress.append(streetName);
        }
        if (name != null) {
            fullAddress.append(name);
        }
        return fullAddress.toString();
    }

}
