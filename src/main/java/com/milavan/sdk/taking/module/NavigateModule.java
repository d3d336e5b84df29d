/*
 * Exposes location and map-navigation calls to Weex pages. getLocation and getCoordinate both read
 * the SDK's latest cached location, wrap it in a CNWXResponse and return it through the JS
 * callback as the map built by WeexManager.getResponseMap; they differ only in how many location
 * fields they copy. The two jump methods build a throwaway Order whose sender holds the given
 * address and coordinates, and pass it to TakingHelper with the hosting page's context. The two
 * install checks report a single boolean in a plain success/data map.
 */
package com.milavan.sdk.taking.module;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNLocation;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.taking.TakingHelper;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class NavigateModule extends WXModule {
    /**
     * Returns the full location: coordinates and city, plus altitude, bearing, speed and the
     * address parts. If no location has been recorded yet, the response has success false and a
     * fixed error message instead of data.
     */
    @JSMethod
    public void getLocation(JSCallback responseCallback) {
        CNWXResponse<CNLocation> cnwxResponse = new CNWXResponse<>();
        SimpleLocation simpleLocation = CourierSDK.instance().getLatestLocation();

        if (simpleLocation == null) {
            cnwxResponse.success = false;
            cnwxResponse.error = "获取定位信息失败";
        } else {
            CNLocation location = new CNLocation(simpleLocation.getLatitude(), simpleLocation.getLongitude(), simpleLocation.getCity());
            location.setAltitude(simpleLocation.getAltitude());
            location.setBearing(simpleLocation.getBearing());
            location.setSpeed(simpleLocation.getSpeed());
            location.setAddress(simpleLocation.getAddress());
            location.setDistrict(simpleLocation.getDistrict());
            location.setProvince(simpleLocation.getProvince());
            location.setCountry(simpleLocation.getCountry());
            location.setStreet(simpleLocation.getStreet());

            cnwxResponse.success = true;
            cnwxResponse.data = location;
        }

        // The null check lets a page call this without a callback; the response is built either
        // way.
        if (responseCallback != null) {
            responseCallback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
    }

    @JSMethod
    public void jumpToSystemMap(String address, String lat, String lon) {
    }

    /**
     * 使用百度Map开始导航
     *
     * @param address 地址
     * @param lat     纬度
     * @param lon     经度
     */
    @JSMethod
    public void jumpToBaiduMap(String address, String lat, String lon) {
        Order order = getOrderDetail(address, lat, lon);
        // The Weex instance's context is cast to ToolbarActivity, so this only works from a page
        // hosted in one. Type 1 here and type 2 in jumpToGaodeMap choose the navigation path
        // inside TakingHelper.
        TakingHelper.navigationMapByType((ToolbarActivity) mWXSDKInstance.getContext(), order, 1);
    }

    /**
     * 使用高德Map开始导航
     *
     * @param address 地址
     * @param lat     纬度
     * @param lon     经度
     */
    @JSMethod
    public void jumpToGaodeMap(String address, String lat, String lon) {
        Order order = getOrderDetail(address, lat, lon);
        TakingHelper.navigationMapByType((ToolbarActivity) mWXSDKInstance.getContext(), order, 2);
    }

    /**
     * The answer is carried by success alone; data is always an empty JSON object.
     */
    @JSMethod
    public void isInstallBaiduMap(JSCallback callback) {
        Map<String, Object> res = new HashMap<>();
        res.put("success", MapNavigateUtil.isBaiduMapInstalled());
        res.put("data", new JSONObject());
        callback.invoke(res);
    }

    @JSMethod
    public void isInstallGaodeMap(JSCallback callback) {
        Map<String, Object> res = new HashMap<>();
        res.put("success", MapNavigateUtil.isAmapInstalled());
        res.put("data", new JSONObject());
        callback.invoke(res);
    }

    /**
     * Builds an Order that carries only a sender location. If lat or lon fails to parse, for
     * example "abc", the NumberFormatException drops the whole sender. The order is then returned
     * with no sender rather than a half-filled one, and the method never returns null.
     */
    @NonNull
    private Order getOrderDetail(String address, String lat, String lon) {
        Custom sender = null;

        try {
            sender = new Custom();
            sender.setAddress(address);
            sender.setLatitude(Double.parseDouble(lat));
            sender.setLongitude(Double.parseDouble(lon));
        } catch (NumberFormatException e) {
            // coordinates not parseable: order without sender
            sender = null;
        }

        Order order = new Order();

        if (sender != null) {
            order.setSender(sender);
        }

        return order;
    }


    /**
     * A lighter form of getLocation that fills in only latitude, longitude and city. The failure
     * case and the callback handling are the same.
     */
    @JSMethod
    public void getCoordinate(JSCallback responseCallback) {
        CNWXResponse<CNLocation> cnwxResponse = new CNWXResponse<>();
        SimpleLocation simpleLocation = CourierSDK.instance().getLatestLocation();

        if (simpleLocation == null) {
            cnwxResponse.success = false;
            cnwxResponse.error = "获取定位信息失败";
        } else {
            CNLocation location = new CNLocation(simpleLocation.getLatitude(), simpleLocation.getLongitude(), simpleLocation.getCity());

            cnwxResponse.success = true;
            cnwxResponse.data = location;
        }

        if (responseCallback != null) {
            responseCallback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
    }


}
