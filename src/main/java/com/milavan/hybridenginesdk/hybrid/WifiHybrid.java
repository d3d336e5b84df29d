/*
 * Reports Wi-Fi state and nearby access points to JavaScript. Both handlers build their list
 * through pullWifiList, which turns WifiUtil's scan results into JSON. getWifiBaseInfo adds the
 * enabled flag and nests that list. getSurroundingWifi first requires coarse location permission
 * on API 23 and above; without it, it asks for the permission from an Activity context and fails
 * the current call.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.utils.WifiUtil;

import java.util.List;

/**
 * Wifi Hybrid类
 */
@HBDomain
public class WifiHybrid implements IHybrid {
    /**
     * Request code sent with the location permission request in getSurroundingWifi.
     */
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 10002;

    /**
     * Wifi 基本信息
     * @param hbridContext
     */
    @HBMethod
    public void getWifiBaseInfo(ICNHbridContext hbridContext){
        try {
            boolean isWifiEnabled = WifiUtil.isWifiEnabled(hbridContext.getContext());
            // pullWifiList's object is nested here, so the reply looks like
            // {"isWifiEnabled":true,"wifiList":{"wifiList":[...]}}; with no scan results the inner
            // value is an empty object.
            JSONObject wifiListObj = pullWifiList(hbridContext.getContext());

            JSONObject retObj = new JSONObject();
            retObj.put("isWifiEnabled", isWifiEnabled);
            retObj.put("wifiList", wifiListObj);

            hbridContext.onSuccessDirect(retObj.toJSONString());
        }catch(Exception e){
            e.printStackTrace();
            hbridContext.onFail(-1, "wifi error!");
        }
    }

    /**
     * 获取周围Wifi信息
     * @param hbridContext
     */
    @HBMethod
    public void getSurroundingWifi(ICNHbridContext hbridContext){
        // From API 23 the scan needs ACCESS_COARSE_LOCATION. When it is missing, permission is
        // requested and the call fails.
        Context context = hbridContext.getContext();
        //判断API是否大于等于23，如果是，则动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                // A context that is not an Activity cannot request permission; the call still fails.
                if (context instanceof Activity){
                    //如果没有权限，则进行申请
                    ((Activity) context).requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
                }
                hbridContext.onFail(-1, "location permission denied!");
            }else{
                JSONObject retObj = pullWifiList(hbridContext.getContext());

                // Here the reply is pullWifiList's object itself, {"wifiList":[...]}, one level
                // shallower than getWifiBaseInfo's.
                hbridContext.onSuccessDirect(retObj.toJSONString());
            }
        }else{
            JSONObject retObj = pullWifiList(hbridContext.getContext());

            hbridContext.onSuccessDirect(retObj.toJSONString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult:"+requestCode);
    }

    private JSONObject pullWifiList(Context context){
        JSONObject retObj = new JSONObject();
        List<ScanResult> scanResultList = WifiUtil.getWifiList(context);
        // With no scan results the "wifiList" key is left out entirely, so callers get {} rather
        // than an empty array.
        if (scanResultList.size() == 0){
            return retObj;
        }
        JSONArray wifiListArray = new JSONArray();
        for (ScanResult scanResult : scanResultList){
            // Each access point becomes an object with level (signal strength in dBm), bssid, ssid
            // and frequency (in MHz), for example {"level":-55,"frequency":2412,...}.
            JSONObject wifiObj = new JSONObject();
            wifiObj.put("level",scanResult.level);
            wifiObj.put("bssid",scanResult.BSSID);
            wifiObj.put("ssid",scanResult.SSID);
            wifiObj.put("frequency",scanResult.frequency);
            wifiListArray.add(wifiObj);
        }
        retObj.put("wifiList",wifiListArray);

        return retObj;
    }
}
