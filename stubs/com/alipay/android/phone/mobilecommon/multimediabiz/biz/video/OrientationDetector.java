package com.alipay.android.phone.mobilecommon.multimediabiz.biz.video;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Stand-in for the media module's device-orientation detector (an orientation sensor host): the
 * device orientation in degrees, read from the display's rotation.
 */
public class OrientationDetector {
    private static OrientationDetector sInstance;
    private final Context context;

    private OrientationDetector(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OrientationDetector getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OrientationDetector(context);
        }
        return sInstance;
    }

    public int getDevOrientation() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
