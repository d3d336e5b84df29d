/*
 * Decides whether Bluetooth printing is open for the logged-in user by matching their carrier code
 * against a fixed allow-list; a user who is not logged in always gets false.
 */
package com.milavan.sdk.common;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;

import java.util.Arrays;

public class Config {

    /**
     * 可打印列表
     */
    public static final String[] BLUETOOTH_PRINT_ENABLE_CPS = {
    };

    /**
     * 是否开放打印
     */
    public static boolean bluetoothPrintEnable() {
        boolean enable = false;
        if (CourierSDK.instance().accountService().isLogin()) {
            String cpcode = CourierSDK.instance().accountService().userInfo().getCpCode();
            enable = bluetoothPrintEnable(cpcode);
            Log.v("bluetoothPrintEnable", "cpcode: " + cpcode + "  ,enable: " + enable);
        }
        return enable;
    }

    public static boolean bluetoothPrintEnable(String cpcode) {
        // Exact, case-sensitive match; with the list empty as shown, every code, null included,
        // gives false.
        return Arrays.asList(BLUETOOTH_PRINT_ENABLE_CPS).contains(cpcode);
    }
}
