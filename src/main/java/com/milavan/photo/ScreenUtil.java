/*
 * Reads the default display's height or width in pixels through WindowManager, and returns 0 if
 * any step throws.
 */
package com.milavan.photo;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * 获取屏的高
     */
    public static int getDisplayHeight(Context context) {
        try {
            Display display;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            // Pixel height of the default display as filled in by getMetrics.
            return dm.heightPixels;
        } catch (Exception e) {
            // Callers get 0 on any failure, so a 0 means the size is unknown, not a real screen
            // size.
            return 0;
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getDisplayWidth(Context context) {
        try {
            Display display;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            return dm.widthPixels;
        } catch (Exception e) {
            return 0;
        }
    }
}
