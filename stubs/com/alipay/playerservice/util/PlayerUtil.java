package com.alipay.playerservice.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;

/** Stand-in for the player SDK's helpers (the media player SDK is not in the tree): ids, the device's address and network. */
public class PlayerUtil {
    /** A video id has no spaces and no URL scheme; anything else is a show id. */
    public static boolean isVid(String id) {
        return !TextUtils.isEmpty(id) && !id.contains("://") && !id.contains(" ");
    }

    /** The first non-loopback IPv4 address of this device, or an empty string. */
    public static String getClientIp(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        return "";
    }

    /** 1 Wi-Fi, 2 mobile data, 0 none or unknown. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
    }

    public static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static String formatUtid(String utid) {
        return encodeParam(utid);
    }

    public static String getStackTrace(Throwable e) {
        return android.util.Log.getStackTraceString(e);
    }

    /** a(context) under the name the beehive player view calls: the device's address. */
    public static String a(Context context) {
        return getClientIp(context);
    }
}
