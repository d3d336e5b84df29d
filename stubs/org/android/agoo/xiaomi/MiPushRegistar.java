package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for the push SDK's xiaomi vendor channel (org.android.agoo.xiaomi), a device push host that
 * is not available here: registering does nothing. Called members only.
 */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
