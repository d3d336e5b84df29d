/*
 * Maps the numeric type from NetworkUtils.getNetworkType to a generation label. Codes 4 and 13
 * give 4g; 2, 14 and 15 give 3g; 3 gives wifi; 1 and any other code fall back to 2g.
 */
package com.alipay.android.phone.mobilesdk.permission.utils;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.NetworkUtils;

public class NetworkTypeHelper {
    public static String getNetworkGeneration(Context context)
    {
        switch (NetworkUtils.getNetworkType(context)) {
        case 1:
            return "2g";
        case 2:
            return "3g";
        case 3:
            return "wifi";
        case 4:
            return "4g";
        case 13:
            return "4g";
        case 14:
        case 15:
            return "3g";
        }
        return "2g"; 
  }
}
