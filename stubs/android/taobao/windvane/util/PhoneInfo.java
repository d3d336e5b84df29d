package android.taobao.windvane.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the web container's device-info helper: the device id from the phone service when
 * the app may read it, else the Android id.
 */
public class PhoneInfo {

    public static String getImei(Context context) {
        if (context == null) return null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            if (id != null && id.length() > 0) return id;
        } catch (Exception e) {
            // no permission or no phone: fall back below
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
