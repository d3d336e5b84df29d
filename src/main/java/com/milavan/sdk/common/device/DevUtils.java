package com.milavan.sdk.common.device;

import com.litesuits.http.data.FastJson;
import com.litesuits.http.data.Json;

public class DevUtils {
    
    public static class DevInfo {
        public String BSSID;
        public String SSID;
        public String wifiIP;
        public String cellularIP;
        public String IMSI;
        public String IMEI;
        /**
         * Prints the FastJson serialization of a filled DevInfo, so the public field names can be
         * checked as JSON keys.
         */
        public static void main(String[] args) {
            DevInfo info = new DevInfo();
            info.BSSID = "001";
            info.SSID = "002";
            info.cellularIP = "003";
            info.IMEI = "005";
            info.IMSI = "006";
            info.wifiIP = "ll";
            // Json.get() is used on the next line, so a FastJson backend is installed first.
            Json.set(new FastJson());
            System.out.println(Json.get().toJson(info));
        }
    }
}
