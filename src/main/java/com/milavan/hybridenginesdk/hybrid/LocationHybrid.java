/*
 * Gets a single high-accuracy position from the AMap location SDK and returns its latitude and
 * longitude to the page. The client and its options are created on the first getLoc and kept in
 * fields. Later calls reuse that client, which holds the context from the first call. Each call
 * installs a listener bound to its own ICNHbridContext and then starts a request; the answer comes
 * asynchronously from that listener.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;

/**
 * desc: 当前的地址位置信息
 */
public class LocationHybrid implements IHybrid {
    /**
     * Stays null until the first getLoc; this class never resets it afterwards.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    private void init(Context context) {
        try {
            //初始化定位
            mLocationClient = new AMapLocationClient(context);

            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //获取一次定位结果：
            mLocationOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mLocationOption);
        } catch (Throwable throwable) {
            // Any Throwable from client setup, including a checked one, propagates unchanged to
            // the getLoc caller, and no answer is sent for that request.
            throw sneakyThrow(throwable);
        }
    }

    @HBMethod
    public void getLoc(final ICNHbridContext iCNHbridContext) {
        // This check makes init run once per instance; the contexts passed on later calls are not
        // used for the client.
        if (mLocationClient == null) {
            init(iCNHbridContext.getContext());
        }

        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null location or any non-zero error code counts as failure; only error code 0
                // yields coordinates.
                if (amapLocation == null || amapLocation.getErrorCode() != 0) {
                    iCNHbridContext.onFail(-1, "location fail");
                    return;
                }
                JSONObject locJson = new JSONObject();
                locJson.put("latitude", amapLocation.getLatitude());
                locJson.put("longitude", amapLocation.getLongitude());

                iCNHbridContext.onSuccessDirect(locJson.toJSONString());
            }
        });

        mLocationClient.startLocation();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // 原样重新抛出，包括受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so thrown propagates as it is. The declared
        // RuntimeException return type only lets callers write throw sneakyThrow(...), so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }

}
