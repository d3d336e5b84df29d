/*
 * Exposes the getMainSelectedCity bridge action, which reports the home city currently held by the
 * city picker service to a web page. The handler looks up the picker service and rejects the call
 * when the service is absent, the home city view is hidden, or no city is set. Otherwise it builds
 * a JSON result from the city's fields, adding district fields only when a config switch allows. A
 * full name is added directly when the city has one; when it is empty and the caller passes
 * needFullName, it is fetched by city code asynchronously before the response is sent.
 */
package com.alipay.mobile.beehive.cityselect.impl;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.api.log.MapLoggerFactory;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.city.cfg.HomeCityConfig;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.openplatform.biz.city.HomeCityInfo;
import com.alipay.mobile.openplatform.biz.city.HomeCityPickerService;

public class H5HomeCityExtension extends SimpleBridgeExtension{
    public static final String ACTION_GET_MAIN_SELECTED_CITY = "getMainSelectedCity";

    //未获取到定位城市
    private static final int ERROR_NO_DATA = 10001;
    //首页城市被隐藏了
    private static final int ERROR_HIDDEN = 10002;

    /**
     * Each synchronous path sends one response and returns; on the lookup path, the response is
     * sent only when the query callback fires, after this method has returned.
     */
    @Remote
    @ActionFilter(ACTION_GET_MAIN_SELECTED_CITY)
    public void getMainSelectedCity(@BindingApiContext ApiContext context,
                                    @BindingRequest JSONObject params,
                                    @BindingCallback final BridgeCallback callback) {
        MapLoggerFactory.getBusinessLogger().logJsApiCall(context.getActivity(), context.getAppId(), ACTION_GET_MAIN_SELECTED_CITY);
        HomeCityPickerService service = (HomeCityPickerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(HomeCityPickerService.class.getName());
        if (service == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // Visibility is checked before the city is read, so a hidden view always reports 10002,
        // even when a city is set.
        if (service.isHomeCityViewHidden()) {
            callback.sendBridgeResponse(BridgeResponse.newError(ERROR_HIDDEN, "hidden"));
            return;
        }
        final HomeCityInfo city = service.getCurrentCity();
        if (city == null) {
            callback.sendBridgeResponse(BridgeResponse.newError(ERROR_NO_DATA, "no data"));
            return;
        }
        // The result is final so the anonymous query callback can still fill it in and send it
        // later.
        final JSONObject result = new JSONObject();
        result.put("name", city.name);
        result.put("code", city.code);
        result.put("chineseMainLand", city.isMainLand);
        result.put("isManualSelected", city.isManualSelected);
        result.put("settingTime", city.selectedTime);
        // District fields are only reported when the config switch allows it
        if (HomeCityConfig.INSTANCE.isDistrictInfoEnabled()) {
            result.put("districtCode", city.districtCode);
            result.put("districtName", city.districtName);
            result.put("isMarketingDistrict", city.isMarketingDistrict);
        }
        if (!TextUtils.isEmpty(city.fullName)) {
            result.put("fullName", city.fullName);
            callback.sendJSONResponse(result);
        } else {
            // needFullName defaults to false when absent, so a missing flag returns the result
            // without fullName and without any lookup.
            if (!JSONUtils.getBoolean(params, "needFullName", false)) {
                callback.sendJSONResponse(result);
            } else {
                service.queryCityInfo(city.code, new HomeCityPickerService.QueryCityCallback() {
                    @Override
                    public void callback(HomeCityInfo homeCityInfo) {
                        // A null lookup result or an empty full name still sends the response,
                        // just without the fullName key.
                        if (homeCityInfo != null && !TextUtils.isEmpty(homeCityInfo.fullName)) {
                            result.put("fullName", homeCityInfo.fullName);
                        }
                        callback.sendJSONResponse(result);
                    }
                });
            }
        }
    }
}
