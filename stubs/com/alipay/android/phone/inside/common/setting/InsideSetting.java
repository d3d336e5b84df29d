package com.alipay.android.phone.inside.common.setting;

/** Stand-in for the inside SDK's build settings: the inside gateway is not switched on. */
public class InsideSetting {
    public static boolean isInsideGatewayEnabled() {
        return false;
    }
}
