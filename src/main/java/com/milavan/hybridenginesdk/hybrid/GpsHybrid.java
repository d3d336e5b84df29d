/*
 * Reports three location-related flags to the page, each from a separate GpsUtil check against the
 * host context. It does not read the parameters. Any exception from the checks becomes onFail(-1,
 * "gps error!").
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.utils.GpsUtil;

@HBDomain
public class GpsHybrid implements IHybrid {

    @HBMethod
    public void getGPSBaseInfo(final ICNHbridContext iCNHbridContext) {
        try {
            boolean phoneGPSEnabled = GpsUtil.isProviderEnabled(iCNHbridContext.getContext());
            boolean appGPSEnabled = GpsUtil.isPermissionGranted(iCNHbridContext.getContext());
            // The third flag comes from its own isGpsAvailable call; this code does not combine
            // the first two to get it.
            boolean currentAppCanUseGPS = GpsUtil.isGpsAvailable(iCNHbridContext.getContext());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phoneGPSEnabled", phoneGPSEnabled);
            jsonObject.put("appGPSEnabled", appGPSEnabled);
            jsonObject.put("currentAppCanUseGPS", currentAppCanUseGPS);
            iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "gps error!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
