package com.alipay.playerservice.util;

import android.content.Context;

/**
 * Stand-in for the player SDK's DRM key helper (the media player SDK and the device security
 * module it asks are not in the tree): there is no key, so both calls fail.
 */
public class DrmManager {
    public static String getKeyIndex(Context context) throws Exception {
        throw new Exception("no security module for DRM keys");
    }

    public static String staticSafeEncrypt(Context context, String keyIndex, String data) throws Exception {
        throw new Exception("no security module for DRM keys");
    }
}
