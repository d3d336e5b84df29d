package com.alipay.playerservice.util;

import android.content.Context;

/** Stand-in for the player SDK's switch of the second video-info interface (the media player SDK is not in the tree): off. */
public class UpsSwitch {
    public static boolean isUpsV2Enabled() {
        return false;
    }

    public static String getUpsV2Params(Context context) {
        return "";
    }
}
