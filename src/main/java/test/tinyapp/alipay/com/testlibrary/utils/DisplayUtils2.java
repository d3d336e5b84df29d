/*
 * Static helpers for screen metrics read through the H5 context: screen width from the
 * WindowManager display, and dp-to-pixel conversion with rounding.
 */
package test.tinyapp.alipay.com.testlibrary.utils;

import android.content.Context;
import android.view.WindowManager;

import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;

public final class DisplayUtils2 {

    private static int statusBarFallback;
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Returns 55 when the reported status bar height is below 3, otherwise the current
     * statusBarFallback value.
     */
    private static int resolveStatusBarHeight() {
        int barHeight = H5StatusBarUtils.getStatusBarHeight(H5Utils.getContext());
        if (barHeight < 3) {
            return 55;
        } else {
            return statusBarFallback;
        }
    }

    static {
        // Class initialization computes a status bar height and discards it, reads the screen
        // size, then sets statusBarFallback to Integer.MAX_VALUE.
        resolveStatusBarHeight();
        initScreenSize();
        statusBarFallback = Integer.MAX_VALUE;
        // screen size is read again lazily on first access
        screenWidth = -1;
        screenHeight = -1;
    }

    public static int getScreenWidth() {
        // -1 marks the width as not yet read, which triggers a fresh WindowManager query.
        if (screenWidth == -1) {
            initScreenSize();
        }
        return screenWidth;
    }

    private static void initScreenSize() {
        WindowManager wm = (WindowManager) H5Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    public static int dpToPx(int dp) {
        // For example, dp 3 at density 2.625 gives 7.875, and adding 0.5 then truncating yields 8,
        // so positive values round half up.
        double px = dp * H5Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (px + 0.5);
    }

}
