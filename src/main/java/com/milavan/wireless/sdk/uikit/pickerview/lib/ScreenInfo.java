package com.milavan.wireless.sdk.uikit.pickerview.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the activity's screen.
 */
public class ScreenInfo {

    private final int width;
    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
