package com.milavan.sdk.async_task.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.milavan.sdk.async_task.constants.NetworkType;

import java.util.List;

/**
 * Reads the device's network type and signal strength (dBm) for NetStatusDetector.
 */
public class NetStatus {

    public static NetworkType getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.NETWORK_NO;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.NETWORK_WIFI;
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.NETWORK_UNKNOWN;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NetworkType.NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NetworkType.NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType.NETWORK_5G;
                default:
                    return NetworkType.NETWORK_3G;
            }
        } catch (Exception e) {
            return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static int getWifiStrength(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? 0 : info.getRssi();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The dBm of the first registered cell; 0 when none can be read.
     */
    public static int getMobileDbm(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cells = tm == null ? null : tm.getAllCellInfo();
            if (cells != null) {
                for (CellInfo cell : cells) {
                    if (!cell.isRegistered()) {
                        continue;
                    }
                    if (cell instanceof CellInfoLte) {
                        return ((CellInfoLte) cell).getCellSignalStrength().getDbm();
                    } else if (cell instanceof CellInfoNr) {
                        return ((CellInfoNr) cell).getCellSignalStrength().getDbm();
                    } else if (cell instanceof CellInfoWcdma) {
                        return ((CellInfoWcdma) cell).getCellSignalStrength().getDbm();
                    } else if (cell instanceof CellInfoGsm) {
                        return ((CellInfoGsm) cell).getCellSignalStrength().getDbm();
                    }
                }
            }
        } catch (Exception e) {
            // no permission to read cells
        }
        return 0;
    }
}
