/*
 * Persists a wifi handover flag in preferences as the string "true" or "false"; any other stored
 * value, or no value, reads as false.
 */
package com.milavan.sdk.environmentinfo.biz;

import com.milavan.sdk.common.util.PreferencesUtils;

public class WifiHandoverManager {
    private static final String KEY_WIFI_HANDOVER_ENABLE = "wifi_handover_enable";

    public static boolean getWifiHandoverStatus() {

        return PreferencesUtils.getString(KEY_WIFI_HANDOVER_ENABLE, "false").equals("true");
    }

    public static void setWifiHandoverStatus(boolean enable) {
        PreferencesUtils.putString(KEY_WIFI_HANDOVER_ENABLE, enable ? "true" : "false");
    }
}
