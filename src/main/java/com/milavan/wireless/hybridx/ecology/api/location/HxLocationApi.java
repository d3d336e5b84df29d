/*
 * Exposes location calls to the hybrid bridge under the domain "location". Each @HeMethod reads
 * its arguments from the context params through JsonUtil, fills a request bean and passes it to
 * the HxLocationSdk singleton. Lookup results come back through listener callbacks: the JSON
 * string from the service is parsed with fastjson and sent through _success, and failures go to
 * _failure with the service's code and message. An HeApiException thrown by the SDK call is sent
 * through handleHeApiException instead of either callback.
 */
package com.milavan.wireless.hybridx.ecology.api.location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetAddressByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetLocationByAddress;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetPoiByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.TriggerParams;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetAddressByLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationByAddressListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetPoiByLocationListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "location")
public class HxLocationApi extends CustomApi {

    /**
     * Copies the optional desc and failTip params onto any request bean derived from
     * TriggerParams, and both default to null when absent. A null bean or a null JsonUtil leaves
     * everything untouched. Every query method calls this before reading its own params.
     */
    private void initTrigger(TriggerParams params, JsonUtil jsonUtil) {
        if (params != null && jsonUtil != null) {
            String desc = jsonUtil.getParamString("desc", null);
            String failTip = jsonUtil.getParamString("failTip", null);
            params.desc = desc;
            params.failTip = failTip;
        }
    }

    /**
     * Reads the provider and permission flags synchronously and replies at once. When the SDK
     * returns null, the reply is built from a JsonUtil with no params added, and it is still sent
     * as a success rather than a failure.
     */
    @HeMethod
    public void getLocationConfig(IHybridContext context) {
        try {
            LocationConfig locationConfig = HxLocationSdk.getInstance().getLocationConfig();
            JsonUtil jsonUtil = new JsonUtil();
            if(locationConfig != null){
                jsonUtil.addParamBoolean("isProviderGpsEnabled", locationConfig.isProviderGpsEnabled);
                jsonUtil.addParamBoolean("isProviderNetworkEnabled", locationConfig.isProviderNetworkEnabled);
                jsonUtil.addParamBoolean("isGpsPermissionEnabled", locationConfig.isGpsPermissionEnabled);
                jsonUtil.addParamBoolean("isNetworkPermissionEnabled", locationConfig.isNetworkPermissionEnabled);
            }
            _success(context, jsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Only desc and failTip are read from the params. The reply is sent from the listener whenever
     * the service calls it, not before this method returns.
     */
    @HeMethod
    public void getLocation(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        GetLocation getLocation = new GetLocation();
        initTrigger(getLocation, jsonUtil);
        try {
            HxLocationSdk.getInstance().getLocation(getLocation, new GetLocationListener() {
                @Override
                public void onSuccess(String location) {
                    // fastjson's parseObject throws JSONException on malformed text, and the
                    // HeApiException catch below does not handle that exception.
                    JSONObject locationJson = JSON.parseObject(location);
                    _success(context, locationJson);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    // The error code and message reach the bridge unchanged as strings.
                    _failure(context, errorCode, errorMsg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }

    }

    @HeMethod
    public void searchAddressByLocation(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        QueryGetAddressByLocation queryGetAddressByLocation = new QueryGetAddressByLocation();
        initTrigger(queryGetAddressByLocation, jsonUtil);
        // Missing coordinates and radius each default to 0. For example, params {"latitude":30.5}
        // produce a query at 30.5, 0 with radius 0 instead of being rejected here.
        double latitude = jsonUtil.getParamDouble("latitude", 0);
        double longitude = jsonUtil.getParamDouble("longitude", 0);
        float radius = jsonUtil.getParamFloat("radius", 0);
        queryGetAddressByLocation.latitude = latitude;
        queryGetAddressByLocation.longitude = longitude;
        queryGetAddressByLocation.radius = radius;
        try {
            HxLocationSdk.getInstance().searchAddressByLocation(queryGetAddressByLocation, new GetAddressByLocationListener() {
                @Override
                public void onSuccess(String resultJson) {
                    JSONObject result = JSON.parseObject(resultJson);
                    _success(context, result);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    _failure(context, errorCode, errorMsg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void searchLocationByAddress(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        QueryGetLocationByAddress queryGetLocationByAddress = new QueryGetLocationByAddress();
        initTrigger(queryGetLocationByAddress, jsonUtil);
        // address and city stay null when absent, and the query is sent without checking them.
        String address = jsonUtil.getParamString("address", null);
        String city = jsonUtil.getParamString("city", null);
        queryGetLocationByAddress.address = address;
        queryGetLocationByAddress.city = city;

        try {
            HxLocationSdk.getInstance().searchLocationByAddress(queryGetLocationByAddress, new GetLocationByAddressListener() {
                @Override
                public void onSuccess(String resultJson) {
                    JSONObject result = JSON.parseObject(resultJson);
                    _success(context, result);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    _failure(context, errorCode, errorMsg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void searchPoiByLocation(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        QueryGetPoiByLocation queryGetPoiByLocation = new QueryGetPoiByLocation();
        initTrigger(queryGetPoiByLocation, jsonUtil);
        // The keyword is read from the param named "keyword", falling back to "c".
        String keyword = jsonUtil.getParamString("keyword", jsonUtil.getParamString("c", null));
        // poiType and city default to null. With the keyword fallback above, params {"c":"cafe"}
        // give the keyword "cafe", while {"keyword":"bank","c":"cafe"} give "bank".
        String poiType = jsonUtil.getParamString("poiType", null);
        String city = jsonUtil.getParamString("city", null);
        // Latitude, longitude and radius follow the same zero defaults as searchAddressByLocation.
        double latitude = jsonUtil.getParamDouble("latitude", 0);
        double longitude = jsonUtil.getParamDouble("longitude", 0);
        float radius = jsonUtil.getParamFloat("radius", 0);
        queryGetPoiByLocation.keyword = keyword;
        queryGetPoiByLocation.poiType = poiType;
        queryGetPoiByLocation.city = city;
        queryGetPoiByLocation.latitude = latitude;
        queryGetPoiByLocation.longitude = longitude;
        queryGetPoiByLocation.radius = radius;
        try {
            HxLocationSdk.getInstance().searchPoiByLocation(queryGetPoiByLocation, new GetPoiByLocationListener(){
                @Override
                public void onSuccess(String resultJson) {
                    JSONObject result = JSON.parseObject(resultJson);
                    _success(context, result);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    _failure(context, errorCode, errorMsg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }

    }



    /**
     * Replies success with null data as soon as the SDK call returns. The reply does not wait for,
     * or report, anything the user does on the settings screen.
     */
    @HeMethod
    public void openSettingGps(IHybridContext context){
        try {
            HxLocationSdk.getInstance().openSettingGps();
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Follows the same pattern as openSettingGps: success with null data follows the call
     * directly.
     */
    @HeMethod
    public void openSettingWifi(IHybridContext context){
        try {
            HxLocationSdk.getInstance().openSettingWifi();
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Follows the same pattern again; only an HeApiException turns the reply into an error.
     */
    @HeMethod
    public void openSettingAppPermission(IHybridContext context){
        try {
            HxLocationSdk.getInstance().openSettingAppPermission();
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }


}
