/*
 * Exposes location services to Weex pages. Each @JSMethod reads a cached or freshly requested
 * position through LocationUtils, Locus or the LiteOrm store, wraps it in a CNWXResponse, and
 * passes the map from WeexManager.getResponseMap to the JS callback. toCNLocation, and the inline
 * copy in getCurrentLocation, fill a CNLocation with the AMap fix plus current GPS state, the
 * fine-location grant, battery percentage from preferences and the package id and name. Map-app
 * checks and navigation hand off to MapNavigateUtil and TakingHelper with an Order built from
 * string coordinates. Every method reads mWXSDKInstance's context, and the navigation methods cast
 * it to Activity.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.TakingHelper;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNLocation;
import com.milavan.sdk.common.weex.model.CNLocationPermission;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.weex.utils.MapUtils;
import com.milavan.sdk.manager.LiteOrmManager;
import com.milavan.sdk.receiver.BatteryReceiver;
import com.milavan.sdk.user.location.LocationModel;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CNWXLocationModule extends WXModule {
    /**
     * Threshold in meters that checkTargetLocation uses for both the direct comparison against
     * stored points and the projected-distance comparison.
     */
    public static final int MAX_DISTANCE = 300;//单位是 米

    /**
     * 获取历史轨迹点
     */
    @JSMethod
    public void getHistoryLoations(JSCallback callback) {
        // A null history and an empty history both produce success false with null data. When
        // callback is null the result is simply dropped.
        CNWXResponse<List<JSONObject>> responseCNData = new CNWXResponse<List<JSONObject>>();

        LinkedList<JSONObject> pointArray = LocationUtils.getHistoryLoations();
        if (pointArray != null && pointArray.size() > 0) {
            responseCNData.success = true;
            responseCNData.data = pointArray;
        } else {
            responseCNData.success = false;
            responseCNData.data = null;
        }
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(responseCNData));
        }
    }

    /**
     * 获取最近的位置点
     *
     * @param callback
     */
    @JSMethod
    public void getRecentLoations(JSCallback callback) {
        CNWXResponse<List<SimpleLocation>> responseCNData = new CNWXResponse<List<SimpleLocation>>();
        // History comes from Locus rather than LocationUtils, with the same rule: null or empty
        // gives success false and null data.
        List<SimpleLocation> locations = Locus.getHistory(mWXSDKInstance.getContext());
        if (locations != null && locations.size() > 0) {
            responseCNData.success = true;
            responseCNData.data = locations;
        } else {
            responseCNData.success = false;
            responseCNData.data = null;
        }
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(responseCNData));
        }
    }

    /**
     * 将高德定位结果转换为返回给 Weex 的位置模型
     */
    private CNLocation toCNLocation(AMapLocation location) {
        // Callers must pass a non-null fix, because every getter below dereferences it. The city
        // is passed to the constructor and then set again further down. Both success flags are
        // hard-coded true because both call sites pass only non-null fixes.
        CNLocation cnLocation = new CNLocation(location.getLatitude(), location.getLongitude(), location.getCity());
        cnLocation.setAltitude(location.getAltitude());
        cnLocation.setBearing(location.getBearing());
        cnLocation.setSpeed(location.getSpeed());
        cnLocation.setAddress(location.getAddress());
        cnLocation.setDistrict(location.getDistrict());
        cnLocation.setProvince(location.getProvince());
        cnLocation.setCountry(location.getCountry());
        cnLocation.setStreet(location.getStreet());
        cnLocation.setCity(location.getCity());
        cnLocation.setCityCode(location.getCityCode());
        // GPS state and the permission grant are read at conversion time, not at the time of the
        // fix, so a cached fix can report a provider state that has changed since.
        cnLocation.setLoc_open(isGpsOpen());
        cnLocation.setLoc_auth(hasPermission());
        cnLocation.setLoc_success(true);
        cnLocation.setLoc_succ(true);
        cnLocation.setLoc_accuracy(location.getAccuracy());
        cnLocation.setLoc_type(location.getLocationType());
        cnLocation.setLoc_time(location.getTime());

        // Falls back to 0 when no battery percentage has been stored under
        // BatteryReceiver.BATTERY_PERCENT.
        int batterPerent = CourierSDK.instance().preferences().getInt(BatteryReceiver.BATTERY_PERCENT, 0);
        cnLocation.setApp_battery(batterPerent);
        cnLocation.setPkg_id(CourierSDK.instance().getApplicationContext().getPackageName());
        // getAppName returns null if the package lookup fails, so pkg_name can be null.
        String appName = getAppName();
        cnLocation.setPkg_name(appName);
        return cnLocation;

    }

    /**
     * 获取位置数据，包括地址、城市、坐标等。优先使用缓存的定位结果，没有则重新定位。
     *
     * @param callback
     */
    @JSMethod
    public void getLocation(final JSCallback callback) {
        final Context context = mWXSDKInstance.getContext();
        // Without a context the method returns before any callback, so the JS side gets no answer
        // at all.
        if (context == null) {
            return;
        }
        // A cached fix wins. A new location request starts only when the cache is empty.
        AMapLocation lastLocation = LocationUtils.getLastPureLocation(context);

        final CNWXResponse<CNLocation> response = new CNWXResponse<CNLocation>();

        if (lastLocation == null) {
            // Asynchronous path: the answer is sent from the listener. The fix is cached before
            // conversion, so the next getLocation call takes the synchronous branch below.
            LocationUtils.getCurrentLocation(context, new OnLocationListener() {
                @Override
                public void onLocation(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        LocationUtils.saveLastLocationToCache(context, aMapLocation);
                        CNLocation cnLocation = toCNLocation(aMapLocation);
                        response.data = cnLocation;
                        response.success = true;
                    } else {
                        response.success = false;
                        // On failure data stays null and only the error text is set.
                        response.error = "获取定位信息失败";
                    }

                    if (callback != null) {
                        Map responseMap = WeexManager.getResponseMap(response);
                        callback.invoke(responseMap);
                    }
                }
            });

        } else {
            // The cached path answers synchronously, on the calling thread.
            response.success = true;
            CNLocation cnLocation = toCNLocation(lastLocation);
            response.data = cnLocation;

            if (callback != null) {
                Map responseMap = WeexManager.getResponseMap(response);
                callback.invoke(responseMap);
            }
        }
    }

    /**
     * 检查目标点与最近的定位记录（10 分钟内）距离是否小于 MAX_DISTANCE；
     * 都不满足时按历史定位点的方位角推算，再与目标点比较距离。
     *
     * @param callback
     */
    @JSMethod
    public void checkTargetLocation(double latitude, double longitude, final JSCallback callback) {
        // Scanning stops at the first point older than ten minutes. The order produced by
        // reversing the query result therefore decides which points are ever compared.
        ArrayList<LocationModel> list = LiteOrmManager.getInstance().query(LocationModel.class);
        if (list != null && list.size() > 0) {
            Collections.reverse(list); //最新的定位点在前
            LatLng endLat = new LatLng(latitude, longitude);
            for (LocationModel model : list) {
                // 10 * 60 * 1000 = 600000 ms. Reaching one stale point ends the method with
                // success false, so later points are never checked and the bearing projection
                // below is skipped.
                if ((System.currentTimeMillis() - model.getTime()) > 10 * 60 * 1000) {
                    CNWXResponse resResponse = new CNWXResponse();
                    resResponse.success = false;
                    if (callback != null) {
                        Map responseMap = WeexManager.getResponseMap(resResponse);
                        callback.invoke(responseMap);
                    }
                    return;
                }
                // Straight-line meters between the target and this record. The first record under
                // 300 m is returned as data with success true.
                float distance = AMapUtils.calculateLineDistance(endLat, new LatLng(model.getLatitude(), model.getLongitude()));
                if (distance < MAX_DISTANCE) {
                    CNWXResponse resResponse = new CNWXResponse();
                    resResponse.data = model;
                    resResponse.success = true;
                    if (callback != null) {
                        Map responseMap = WeexManager.getResponseMap(resResponse);
                        callback.invoke(responseMap);
                    }
                    return;
                }
            }

            // Reached only when every scanned point is fresh but none lies within 300 m. n records
            // give n-1 bearings, one per consecutive pair.
            List<Double> bearingList = new ArrayList<>();
            int bearingSum = 0;

            for (int i = 0; i < list.size() - 1; i++) {
                LocationModel oldReal = list.get(i);
                LocationModel curReal = list.get(i + 1);
                bearingList.add(MapUtils.getAzimuth(oldReal.getLongitude(), oldReal.getLatitude(),
                        curReal.getLongitude(), curReal.getLatitude()));
            }

            // A single record yields no bearings, and then no callback is invoked.
            if (bearingList.size() > 0) {
                for (Double bearing : bearingList) {
                    // The cast truncates on each step. For bearings 10.7 and 20.6, bearingSum goes
                    // 0 → 10 → 30 (10 + 20.6 = 30.6 → 30).
                    bearingSum = (int) (bearingSum + bearing);
                }
                LocationModel lastReal = list.get(0);

                // The newest point, the summed bearing and the target go to getDistance in
                // longitude-then-latitude order, unlike the LatLng constructor above.
                double distance = MapUtils.getDistance(lastReal.getLongitude(), lastReal.getLatitude(),
                        bearingSum, longitude, latitude);
                // A projected distance of 300 m or more ends the method without invoking the
                // callback. The same happens when the query returns null or no rows.
                if (distance < MAX_DISTANCE) {
                    CNWXResponse resResponse = new CNWXResponse();
                    // Data here is a new LocationModel built from the target coordinates, not a
                    // stored record.
                    resResponse.data = new LocationModel(latitude, longitude);
                    resResponse.success = true;
                    if (callback != null) {
                        Map responseMap = WeexManager.getResponseMap(resResponse);
                        callback.invoke(responseMap);
                    }
                }
            }
        }
    }


    /**
     * Uses the label resource when labelRes is non-zero, otherwise the label PackageManager
     * derives. Returns null on NameNotFoundException. It relies only on the SDK's application
     * context, so no Weex instance is needed.
     */
    public static String getAppName() {
        try {
            Context context = CourierSDK.instance().getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return labelRes == 0 ? packageManager.getApplicationLabel(packageInfo.applicationInfo).toString()
                    : context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException nameNotFound) {
            nameNotFound.printStackTrace();
            return null;
        }
    }

    @JSMethod
    public void jumpToSystemMap(String data, String lat, String lng) {
    }

    @JSMethod
    public void isInstallGaodeMap(JSCallback jsCallback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // success carries the installed flag and data is an empty fastjson object. jsCallback is
        // invoked without a null check.
        map.put("success", MapNavigateUtil.isAmapInstalled());
        map.put("data", new JSONObject());
        jsCallback.invoke(map);
    }

    @JSMethod
    public void isInstallBaiduMap(JSCallback jsCallback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("success", MapNavigateUtil.isBaiduMapInstalled());
        map.put("data", new JSONObject());
        jsCallback.invoke(map);

    }

    @JSMethod
    public void jumpToGaodeMap(String address, String lat, String lng) {
        Order order = getOrderDetail(address, lat, lng);
        // Builds an Order whose sender holds the destination, then navigates with type 2. The cast
        // throws ClassCastException if the page's context is not an Activity.
        TakingHelper.navigationMapByType((Activity) mWXSDKInstance.getContext(), order, 2);
    }

    @JSMethod
    public void jumpToBaiduMap(String address, String lat, String lng) {
        Order order = getOrderDetail(address, lat, lng);
        // Same flow as jumpToGaodeMap but with navigation type 1.
        TakingHelper.navigationMapByType((Activity) mWXSDKInstance.getContext(), order, 1);
    }

    /**
     * If either coordinate fails to parse as a double, the whole sender is discarded and the Order
     * is returned with no sender set.
     */
    private Order getOrderDetail(String address, String lat, String lng) {
        Custom sender = null;
        try {
            sender = new Custom();
            sender.setAddress(address);
            sender.setLatitude(Double.parseDouble(lat));
            sender.setLongitude(Double.parseDouble(lng));

        } catch (NumberFormatException e) {
            sender = null;
        }

        Order order = new Order();
        if (sender != null) order.setSender(sender);
        return order;
    }

    /**
     * 获取最近一次的位置坐标。
     *
     * @param callback
     */
    @JSMethod
    public void getCoordinate(final JSCallback callback) {
        CNWXResponse<CNLocation> response = new CNWXResponse<CNLocation>();
        // Only latitude, longitude and city are filled, taken from the latest stored point. No new
        // location request is started.
        SimpleLocation lastLocation = LocationUtils.getLatestLocation(mWXSDKInstance.getContext());
        if (lastLocation == null) {
            response.success = false;
            response.error = "获取定位信息失败";
        } else {
            CNLocation cnLocation = new CNLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getCity());
            response.success = true;
            response.data = cnLocation;
        }
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }


    @JSMethod
    public void getLocationPermission(final JSCallback callback) {
        //判断定位权限及 GPS 是否开启
        final CNWXResponse<CNLocationPermission> responseCNData = new CNWXResponse<CNLocationPermission>();
        responseCNData.success = true;

        // Answers only after a fresh location attempt finishes. success is always true, and the
        // permission verdict travels in data.
        LocationUtils.getCurrentLocation(mWXSDKInstance.getContext(), new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                CNWXResponse<CNLocationPermission> response = new CNWXResponse<CNLocationPermission>();
                response.success = true;

                // A null result falls back to the granted-permission check. A permission error or
                // a disabled GPS provider both report the permission as false.
                if ((aMapLocation == null ? !hasPermission()
                        : aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION)
                        || !isGpsOpen()) {
                    response.data = new CNLocationPermission(false);
                } else {
                    response.data = new CNLocationPermission(true);
                }
                if (callback != null) {
                    callback.invoke(WeexManager.getResponseMap(response));
                }
            }
        });
    }

    @JSMethod
    public void getCurrentLocation(final JSCallback callback) {
        final CNWXResponse<CNLocation> response = new CNWXResponse<CNLocation>();
        response.success = true;
        // If the latest point is under 15000 ms old, the callback gets success true with null data
        // and no location request is made.
        SimpleLocation lastLocation = LocationUtils.getLatestLocation(mWXSDKInstance.getContext());
        if (lastLocation != null && ((System.currentTimeMillis() - lastLocation.getTime()) < 15000)) {
            if (callback != null) {
                callback.invoke(WeexManager.getResponseMap(response));
            }
            return;
        }
        // The location request runs whatever the check reports, because isSuccess is not read.
        PermissionChecker.actionNormal(mWXSDKInstance.getContext(), "location", new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isSuccess, PermissionTrigger trigger) {
                final Context context=mWXSDKInstance.getContext();
                LocationUtils.getCurrentLocation(context, new OnLocationListener() {
                    @Override
                    public void onLocation(AMapLocation aMapLocation) {
                        if (aMapLocation == null) {
                            response.success = false;
                            response.error = "获取定位信息失败";
                        } else {

                            // Same fields as toCNLocation except for the altitude fallback below.
                            final CNLocation cnLocation = new CNLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getCity());
                            cnLocation.setAltitude(aMapLocation.getAltitude());
                            if(cnLocation.getAltitude()==0.0d) {
                                //海拔为 0 时，取 30s 内最近定位点的海拔
                                SimpleLocation lastLocation = LocationUtils.getLatestLocation(context);
                                // Example: a fix with altitude 0.0 and a stored point 20 s old at
                                // 12.5 gives 12.5. A point 40 s old, or one with altitude 0 or
                                // below, leaves 0.0.
                                if(lastLocation != null && (lastLocation.getTime() > (System.currentTimeMillis() - 30000)) && lastLocation.getAltitude() > 0){
                                  cnLocation.setAltitude(lastLocation.getAltitude());
                                }
                            }
                            cnLocation.setBearing(aMapLocation.getBearing());
                            cnLocation.setSpeed(aMapLocation.getSpeed());
                            cnLocation.setAddress(aMapLocation.getAddress());
                            cnLocation.setDistrict(aMapLocation.getDistrict());
                            cnLocation.setProvince(aMapLocation.getProvince());
                            cnLocation.setCountry(aMapLocation.getCountry());
                            cnLocation.setStreet(aMapLocation.getStreet());
                            cnLocation.setCity(aMapLocation.getCity());
                            cnLocation.setCityCode(aMapLocation.getCityCode());
                            cnLocation.setLoc_open(isGpsOpen());
                            cnLocation.setLoc_auth(hasPermission());
                            cnLocation.setLoc_success(true);
                            cnLocation.setLoc_succ(true);
                            cnLocation.setLoc_accuracy(aMapLocation.getAccuracy());
                            cnLocation.setLoc_type(aMapLocation.getLocationType());
                            cnLocation.setLoc_time(aMapLocation.getTime());

                            int batterPerent = CourierSDK.instance().preferences().getInt(BatteryReceiver.BATTERY_PERCENT, 0);
                            cnLocation.setApp_battery(batterPerent);
                            cnLocation.setPkg_id(CourierSDK.instance().getApplicationContext().getPackageName());
                            String appName = getAppName();
                            cnLocation.setPkg_name(appName);

                            response.success = true;
                            response.data = cnLocation;
                        }
                        if (callback != null) {
                            callback.invoke(WeexManager.getResponseMap(response));
                        }
                    }
                });
            }
        });
    }

    /**
     * Only GPS_PROVIDER is checked. A null context or any exception gives false.
     */
    private boolean isGpsOpen(){
      try {
        Context context = mWXSDKInstance.getContext();
        if (context != null) {
          LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
          boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
          if (isEnabled)
            return true;
        }
      }catch (Exception e){
        e.printStackTrace();
      }
      return false;
    }

    private boolean hasPermission() {
        // Only ACCESS_FINE_LOCATION is checked. A null context yields true.
        if (mWXSDKInstance.getContext() != null && ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

}
