/*
 * Builds a null-terminated byte payload describing the device. It holds a JSON-shaped string with
 * manufacturer and model, OS release, the package name joined to the app label, and an identifier
 * hashed from the Android ID. The helpers return empty strings when they fail. The MAC-address
 * path exists but is switched off by a constant.
 */
package com.honeywell.misc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Set to false, so getDevId always reads the secure Android ID and never calls
     * getDeviceMacAdress.
     */
    private static final boolean useMacAddress = false;

    public static byte[] getDeviceInfo(Context context) {

        String devModel = Build.MANUFACTURER +" "+ Build.MODEL;

        String info=String.format("{\"hw\":\"%s\",\"sw\":\"%s\",\"app\":\"%s\",\"id\":\"%s\"}",devModel, Build.VERSION.RELEASE,getAppName(context),getDevId(context));
        byte[] devInfo = info.getBytes();

        // The result is one byte longer than the string's bytes, and the extra final byte is 0.
        return nullTerminate(devInfo);
    }

    private static String getAppName(Context context)
    {
        try {
            String pName = context.getApplicationContext().getPackageName();
            PackageManager tmp = context.getPackageManager();
            if (null != tmp) {
                String tmp2 = context.getApplicationInfo().loadLabel(tmp).toString();
                // For example, package "com.example.app" with label "Scanner" gives
                // "com.example.app.Scanner".
                return (pName + "." + tmp2);
            }
        }
        catch(Exception e) {
        }
        return "";
    }

    private static String getDevId(Context context)
    {
        String devId = "";

        try {
            if (useMacAddress) {
                devId = getDeviceMacAdress();
            } else {
                devId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            // The raw ID is not returned; its bytes are hashed into a name-based (MD5) UUID
            // string, so the same ID always yields the same 36-character value.
            return formattedMacAddress(devId);

        } catch (Exception e) {
        }

        return "";
    }

    private static byte[] nullTerminate(byte[] devInfo) {
        byte[] device_Info = new byte[devInfo.length + 1];
        System.arraycopy(devInfo, 0, device_Info, 0, devInfo.length);
        device_Info[devInfo.length] = 0;

        return device_Info;
    }

    private static String getDeviceMacAdress() {
        String address = "";
            try {
                // getNetworkInterfaces can return null when the device has no interfaces, hence
                // the null check.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); null != en && en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();

                    if (intf.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macByte = intf.getHardwareAddress();
                        if (null == macByte) {
                            return "";
                        }
                        StringBuilder stringBuilder = new StringBuilder();

                        for (byte b : macByte) {
                            // Each byte becomes two uppercase hex digits and a colon, so bytes
                            // 0x0A, 0xFF give "0A:FF:". The trailing colon is then removed, giving
                            // "0A:FF".
                            stringBuilder.append(String.format("%02X:", b));
                        }

                        if (stringBuilder.length() > 0) {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }
                        address = stringBuilder.toString();

                        return address;
                    }
                }
            } catch (Exception ex) {
            }
        // Returned when no interface is named wlan0 or enumeration throws.
        return "02:00:00:00:00:00";
    }

    private static String formattedMacAddress(String macAddr) {
        UUID newMacAddr = UUID.nameUUIDFromBytes(macAddr.getBytes());
        return newMacAddr.toString();
    }

}
