/*
 * Converts between dp and pixels and reports the screen size, using display metrics captured once
 * when the class is first loaded.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

    static DisplayMetrics metrics;

    static {
        // ContextUtil must hold a Context before first use; otherwise the exception is printed and
        // the metrics keep their zero defaults.
        metrics = new DisplayMetrics();

        try{
            WindowManager windowManager = (WindowManager) ContextUtil.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Swaps the values so width is the shorter side whatever the orientation at load time; for
        // example, 1920x1080 becomes width 1080 and height 1920.
        if(metrics.widthPixels > metrics.heightPixels){
            int old = metrics.widthPixels;
            metrics.widthPixels = metrics.heightPixels;
            metrics.heightPixels = old;
        }
    }

    public static int dip2px(float dpValue) {
        int px = 0;

        if(metrics != null){
            final float scale = DisplayUtil.metrics.density;
            // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 =
            // 28px.
            px = (int) (dpValue * scale + 0.5f);
        }

        return px;
    }

    public static int px2dip(float pxValue) {
        int dip = 0;

        if(metrics != null){
            final float scale = DisplayUtil.metrics.density;
            dip = (int) (pxValue / scale + 0.5f);
        }

        return dip;
    }

    public static int getDisplayWidth() {
        int width = 0;

        if(metrics != null){
            width = DisplayUtil.metrics.widthPixels;
        }

        return width;
    }

    public static int getDisplayHeight() {
        int height = 0;

        if(metrics != null){
            height = DisplayUtil.metrics.heightPixels;
        }

        return height;
    }
}
