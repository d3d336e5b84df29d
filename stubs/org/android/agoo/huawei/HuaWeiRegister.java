package org.android.agoo.huawei;

import android.content.Context;

/**
 * Stand-in for the push SDK's huawei vendor channel (org.android.agoo.huawei), a device push host that
 * is not available here: registering does nothing. Called members only.
 */
public class HuaWeiRegister {
    public static void register(android.app.Application application) {
    }
}
