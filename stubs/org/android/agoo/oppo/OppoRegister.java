package org.android.agoo.oppo;

import android.content.Context;

/**
 * Stand-in for the push SDK's oppo vendor channel (org.android.agoo.oppo), a device push host that
 * is not available here: registering does nothing. Called members only.
 */
public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
