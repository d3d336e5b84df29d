package org.android.agoo.vivo;

import android.content.Context;

/**
 * Stand-in for the push SDK's vivo vendor channel (org.android.agoo.vivo), a device push host that
 * is not available here: registering does nothing. Called members only.
 */
public class VivoRegister {
    public static void register(Context context) {
    }
}
