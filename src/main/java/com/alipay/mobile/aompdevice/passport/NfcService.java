package com.alipay.mobile.aompdevice.passport;

import android.app.Activity;
import android.content.Context;

/**
 * The device's NFC reader as the passport bridge uses it: whether there is one and it is on, and
 * foreground dispatch of tags of the given technologies to one activity.
 */
public interface NfcService {
    void init(Context context);

    boolean isSupported();

    boolean isEnabled();

    void enableForegroundDispatch(Activity activity, String[][] techLists);

    void disableForegroundDispatch();
}
