/*
 * Gathers network and telephony identifiers of the device into a DevInfo object and serialises it
 * to JSON with fastjson. getDevInfoJson fills the Wi-Fi fields from WifiManager, asks cellularIp
 * for a mobile-data IPv4 address, then reads subscriber and device ids from TelephonyManager. A
 * source that is missing or refused leaves its fields null. DevInfo also has a main method that
 * prints a sample through the litesuits Json wrapper.
 */
package com.milavan.sdk.common.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.litesuits.http.data.FastJson;
import com.litesuits.http.data.Json;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DevUtils {

    /**
     * The device's network identity as JSON (the DevInfo fields): Wi-Fi BSSID, SSID and address,
     * the mobile-data address, and IMSI/IMEI where the app may read them (else left out).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDevInfoJson(Context context) {
        DevInfo info = new DevInfo();
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With no WifiManager or no connection info, the three Wi-Fi fields stay null.
        WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
        if (wifiInfo != null) {
            info.BSSID = wifiInfo.getBSSID();
            info.SSID = wifiInfo.getSSID();
            int ip = wifiInfo.getIpAddress();
            info.wifiIP = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }
        info.cellularIP = cellularIp();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                info.IMSI = tm.getSubscriberId();
                info.IMEI = tm.getDeviceId();
            } catch (SecurityException e) {
                // Not allowed to read them: they stay out of the JSON.
            }
        }
        return JSON.toJSONString(info);
    }

    private static String cellularIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only interfaces whose names start with rmnet or ccmni count as mobile data;
                // every other interface is skipped.
                if (!nif.getName().startsWith("rmnet") && !nif.getName().startsWith("ccmni")) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // The first IPv4 address that is not loopback wins; IPv6 addresses are passed
                    // over.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // No interface list: no mobile address.
        }
        // Reached when no matching interface has an IPv4 address or when listing interfaces
        // throws.
        return null;
    }
    
    /**
     * The public field names become the JSON keys, so renaming a field changes the output.
     */
    public static class DevInfo {
        public String BSSID;
        public String SSID;
        public String wifiIP;
        public String cellularIP;
        public String IMSI;
        public String IMEI;
        /**
         * Fills fixed sample values, installs FastJson as the global Json implementation and
         * prints the result, so it runs without an Android context.
         */
        public static void main(String[] args) {
            DevInfo info = new DevInfo();
            info.BSSID = "001";
            info.SSID = "002";
            info.cellularIP = "003";
            info.IMEI = "005";
            info.IMSI = "006";
            info.wifiIP = "ll";
            Json.set(new FastJson());
            System.out.println(Json.get().toJson(info));
        }
    }
}
