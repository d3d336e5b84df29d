/*
 * Builds a small map of device facts for monitoring reports and caches it after the first success.
 * Brand and model come from CDSSContext.kvParams under the keys br and dm, and the network type
 * goes under nt.
 */
package com.milavan.wireless.cdss.monitor.report;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.comon.NetworkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取设备信息
 *
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    private static Map<String, String> s_deviceInfoMap = null;


    public static synchronized Map<String, String> getDeviceInfo(Context context) {
        if (s_deviceInfoMap != null) {
            return s_deviceInfoMap;
        }
        // A null context or a failure returns an empty map without caching it, so a later call
        // tries again.
        if (context == null) {
            return Collections.emptyMap();
        }

        Map<String, String> tempMap = new HashMap<>();
        if (tempMap != null) {
            try {
                //手机品牌
                String br = CDSSContext.kvParams.get("brand");
                tempMap.put("br", br);
                //手机型号
                String dm = CDSSContext.kvParams.get("model");
                tempMap.put("dm", dm);
                String nt = NetworkUtil.getNetworkType();
                tempMap.put("nt", nt);
            } catch (Exception e) {
                return Collections.emptyMap();
            }
        }
        // Once set, the map is returned on every call whatever context is passed, so later network
        // changes are not reflected.
        s_deviceInfoMap = tempMap;
        return s_deviceInfoMap;
    }
}
