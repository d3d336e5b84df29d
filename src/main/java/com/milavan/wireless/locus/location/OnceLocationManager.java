package com.milavan.wireless.locus.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Creates a fresh client per instance and configures it for a single fix, with the location cache
 * turned off; the client is destroyed once that fix arrives.
 */
public class OnceLocationManager {

    private final Context context;

    private AMapLocationClient locationClient = null;

    private OnceLocationManager(Context context){
        this.context = context;
        initLocationClient(context);
    }

    private void initLocationClient(Context context){
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setNeedAddress(true);
        // This value is overwritten by setOnceLocation(true) below unless setLocationCacheEnable
        // throws first.
        locationClientOption.setOnceLocation(false);
        try {
            locationClientOption.setLocationCacheEnable(false);
            locationClientOption.setOnceLocation(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Throws NullPointerException if client construction failed above, even though
        // startLocation checks for null.
        locationClient.setLocationOption(locationClientOption);
    }

    public void startLocation(final AMapLocationListener onceLocationListener){
        if(locationClient == null){
            return;
        }
        // A null listener keeps any listener set earlier on this client. The single fix destroys
        // the client before it is passed on, so no client outlives its fix.
        if(onceLocationListener != null) {
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    locationClient.onDestroy();
                    onceLocationListener.onLocationChanged(aMapLocation);
                }
            });
        }
        locationClient.startLocation();
    }

    public Context getContext(){
        return context;
    }


    public static OnceLocationManager createOnceInstance(Context context){
        return new OnceLocationManager(context);
    }

}
