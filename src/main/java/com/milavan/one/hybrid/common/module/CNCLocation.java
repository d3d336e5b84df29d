/*
 * Gives Weex and H5 pages the device location and some map helpers. Weex getLocation and
 * getCoordinate read Locus's last location and answer with CNWXResponse maps.
 * getLocationPermission instead asks for one fix and answers from its listener. The H5 getLocation
 * action starts location through the map SDK's LocationManager and turns each AMapLocation into a
 * HybridResponse of the nested Location class via toResponse. The remaining methods check which
 * map apps are installed and hand coordinates to TakingHelper for navigation.
 */
package com.milavan.one.hybrid.common.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.module.guoguo.CNLocationPermission;
import com.milavan.one.hybrid.common.module.guoguo.CNWXResponse;
import com.milavan.one.hybrid.common.module.guoguo.TakingHelper;
import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.sdk.common.weex.model.CNLocation;
import com.milavan.sdk.user.location.LocationModel;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNCLocation  extends BaseCNCHybridModule {

    public static final int  MAX_DISTANCE = 300;
    private static final String ACTION_GETLOCATION = "getLocation";

    @JSMethod
    public void getLocation(final JSCallback jsCallback) {
        final CNWXResponse<CNLocation> response = new CNWXResponse<>();
        // A null last location gives success false with the error "failed to get location info"
        // and no data.
        SimpleLocation simpleLocation = Locus.getLastLocation(mWXSDKInstance.getContext());
        if(simpleLocation == null){
            //没有地位信息
            response.success = false;
            response.error = "获取定位信息失败";
        }else{
            CNLocation location = new CNLocation(simpleLocation.getLatitude(), simpleLocation.getLongitude(), simpleLocation.getCity());
            location.setAltitude(simpleLocation.getAltitude());
            location.setBearing(simpleLocation.getBearing());
            location.setSpeed(simpleLocation.getSpeed());
            location.setAddress(simpleLocation.getAddress());
            location.setDistrict(simpleLocation.getDistrict());
            location.setProvince(simpleLocation.getProvince());
            location.setCountry(simpleLocation.getCountry());
            location.setStreet(simpleLocation.getStreet());
            // loc_open and loc_auth come from device state at call time, not from the stored fix,
            // so they can disagree with loc_success.
            location.setLoc_open(isGpsOpen());
            location.setLoc_auth(hasPermission());
            location.setLoc_success(simpleLocation.isSuccess());
            location.setLoc_accuracy(simpleLocation.getAccuracy());
            location.setLoc_type(simpleLocation.getLm());
            location.setLoc_time(simpleLocation.getTime());
            // Package id and app name describe the host application, not the location.
            location.setPkg_id(mWXSDKInstance.getContext().getApplicationContext().getPackageName());
            location.setPkg_name(getAppName());
            response.success = true;
            response.data = location;
        }
        // With a null callback the location is still built but then dropped.
        if(jsCallback!=null){
            jsCallback.invoke(CNWXResponse.getResponseMap(response));
        }
    }

    @JSMethod
    public void checkTargetLocation(double lat,double lon,JSCallback jsCallback){
        final CNWXResponse<LocationModel> response = new CNWXResponse<>();
        response.data = new LocationModel(lat,lon);
        response.success =true;
        if(jsCallback!=null){
            jsCallback.invoke(CNWXResponse.getResponseMap(response));
        }
    }

    /**
     * Uses the label resource when labelRes is non-zero, and otherwise the label PackageManager
     * reports. A failed package lookup returns null, which getLocation then stores as pkg_name.
     */
    public String getAppName() {
        try {
            Context ctx = mWXSDKInstance.getContext().getApplicationContext();
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(ctx.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return labelRes == 0 ? packageManager.getApplicationLabel(packageInfo.applicationInfo).toString()
                    : ctx.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @JSMethod
    public void isInstallGaodeMap(JSCallback jsCallback) {
        Map<String, Object> map = new HashMap<>();
        // Unlike the location methods, these invoke jsCallback without a null check. The reply
        // holds a success flag and an empty JSON data object.
        map.put("success", MapNavigateUtil.isAmapInstalled());
        map.put("data", new JSONObject());
        jsCallback.invoke(map);
    }

    @JSMethod
    public void isInstallBaiduMap(JSCallback jsCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("success", MapNavigateUtil.isBaiduMapInstalled());
        map.put("data", new JSONObject());
        jsCallback.invoke(map);
    }

    @JSMethod
    public void jumpToSystemMap(String gpsType, String lat, String lon){

    }

    /**
     * 跳转到高德地图
     *
     * @param lon
     * @param lat
     */
    @JSMethod
    public void jumpToGaodeMap( String poiname, String lat, String lon) {
        try {
            // Coordinates arrive as strings. A malformed value, or a context that is not an
            // Activity, throws, and the error is only printed, so the page gets no reply. The two
            // map jumps differ only in the last argument passed to TakingHelper.
            double curLat = Double.parseDouble(lat);
            double curLon = Double.parseDouble(lon);
            TakingHelper.navigationMapByType((Activity) mWXSDKInstance.getContext(), poiname, curLat, curLon, 2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到百度地图
     *
     * @param lon
     * @param lat
     */
    @JSMethod
    public void jumpToBaiduMap( String poiname, String lat, String lon) {
        try {
            double curLat = Double.parseDouble(lat);
            double curLon = Double.parseDouble(lon);
            TakingHelper.navigationMapByType((Activity) mWXSDKInstance.getContext(), poiname, curLat, curLon, 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前经纬度
     * @param jsCallback
     */
    @JSMethod
    public void getCoordinate(final JSCallback jsCallback){
        final CNWXResponse<CNLocation> response = new CNWXResponse<>();
        SimpleLocation simpleLocation = Locus.getLastLocation(mWXSDKInstance.getContext());
        if(simpleLocation == null){
            //没有地位信息
            response.success = false;
            response.error = "获取定位信息失败";
        }else{
            // Only latitude, longitude and city are filled here, not the extra fields getLocation
            // sets.
            CNLocation location = new CNLocation(simpleLocation.getLatitude(), simpleLocation.getLongitude(), simpleLocation.getCity());
            response.success = true;
            response.data = location;
        }
        if(jsCallback!=null){
            jsCallback.invoke(CNWXResponse.getResponseMap(response));
        }
    }

    /**
     * 获取当前定位权限
     * @param jsCallback
     */
    @JSMethod
    public void getLocationPermission(final JSCallback jsCallback){
        final CNWXResponse<CNLocationPermission> response = new CNWXResponse<>();
        response.success =  true;
        // The answer comes later from this listener, not before the method returns. success is
        // always true, and permission is carried as a data flag.
        Locus.requestOnceLocation(mWXSDKInstance.getContext(), new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation loc) {
                CNWXResponse<CNLocationPermission> response = new CNWXResponse<>();
                response.success = true;
                // Permission is true only when the error code is not 12 and GPS is enabled. For
                // example, code 0 with GPS off gives false, and code 12 with GPS on also gives
                // false.
                if (loc.getErrorCode()!=12 && isGpsOpen()) {
                    response.data = new CNLocationPermission(true);
                } else {
                    response.data = new CNLocationPermission(false);
                }
                if(jsCallback!=null){
                    jsCallback.invoke(CNWXResponse.getResponseMap(response));
                }
            }
        });
    }

    /**
     * Only the GPS provider counts, so a device with only network location enabled reports false.
     * A null context or an exception also gives false.
     */
    private boolean isGpsOpen(){
        try {
            Context context = mWXSDKInstance.getContext();
            if(context!=null){
                LocationManager locationManager
                        = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // 通过GPS卫星定位
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gps) return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private boolean hasPermission(){
      // Checks fine location only. A null context returns true without any check.
      return   (mWXSDKInstance.getContext() ==null|| ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }


    private HybridResponse<Location> toResponse(AMapLocation aMapLocation) {
        Location location = new Location(aMapLocation);
        // Success means an error code of zero or less, and the code is also passed on as a string.
        // For example, code 0 gives success with "0", while code 4 gives failure with "4" and the
        // SDK's error info.
        return new HybridResponse<>(aMapLocation.getErrorCode() <= 0, aMapLocation.getErrorCode() + "", aMapLocation.getErrorInfo(), location);
    }

    /**
     * Boxed copy of the AMapLocation fields that toResponse sends to H5 pages.
     */
    public static class Location {
        //定位时间
        public Long time;
        //纬度
        public Double latitude;
        //经度
        public Double longitude;
        //海拔
        public Double altitude;
        //获取地理位置的精确度
        public Float accuracy;

        //当前省份
        public String province;
        //当前城市
        public String city;
        //当前县区
        public String district;
        //当前街道
        public String street;
        //当前位置的详细信息
        public String address;
        //当前AOI名称
        public String poiName;

        public Location(AMapLocation aMapLocation) {
            this.time = aMapLocation.getTime();
            this.latitude = aMapLocation.getLatitude();
            this.longitude = aMapLocation.getLongitude();
            this.altitude = aMapLocation.getAltitude();
            this.accuracy = aMapLocation.getAccuracy();

            this.province = aMapLocation.getProvince();
            this.city = aMapLocation.getCity();
            this.district = aMapLocation.getDistrict();
            this.street = aMapLocation.getStreet();
            this.address = aMapLocation.getAddress();
            // poiName is filled from the AOI name, not from a POI name.
            this.poiName = aMapLocation.getAoiName();
        }


    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> re = new ArrayList<>();
        re.add(ACTION_GETLOCATION);
        return re;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, final H5BridgeContext bridgeContext) {
           // The H5 payload and action name are ignored, so every H5 event starts location. The
           // method returns true at once, and each listener call sends its own result through the
           // same bridge context.
           com.milavan.mapsdk.LocationManager.getInstance().startLocation(getActivity(), new AMapLocationListener() {
               @Override
               public void onLocationChanged(AMapLocation aMapLocation) {
                   sendResultToH5(bridgeContext, toResponse(aMapLocation));
               }
           });
        return true;
    }
}
