/*
 * Screen-measurement helpers: density conversions and display size from the SDK's application
 * context, plus per-activity width, usable height, action-bar height and status-bar height. The
 * usable height starts from the display height and subtracts an extra bar on devices whose Build
 * exposes hasSmartBar, the action bar and the status bar, the smart-bar and status-bar heights
 * being read through reflection on the platform's internal dimension class. Failures in those
 * reflection reads yield 0 rather than an exception.
 */
package com.milavan.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.milavan.sdk.CourierSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 描述:屏幕相关计算工具类
 */
public class ScreenUtils {
    private static final String TAG = "ScreenUtils";

    /**
     * Evaluated once when the class loads; later calls reuse this result.
     */
    private static boolean isSupportSmartBar = isSupportSmartBar();

    public static Point getScreenSize() {
        Context app = CourierSDK.instance().getApplicationContext();
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static float getScreenDensity() {
        Context app = CourierSDK.instance().getApplicationContext();
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        return dm.density;
    }

    public static int dip2px(float dpValue) {
        Context app = CourierSDK.instance().getApplicationContext();
        float scale = app.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10dp at density
        // 2.75 is 27.5, plus 0.5 is 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        Context app = CourierSDK.instance().getApplicationContext();
        float scale = app.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28px at density 2.75 is about 10.18, plus 0.5 truncates to 10
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 获取状态条高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        Context app = CourierSDK.instance().getApplicationContext();
        int result = 0;
        // Looks up the platform's own status_bar_height dimension; an id of 0 means not found and
        // the method returns 0.
        int resourceId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = app.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取屏幕宽度
     * @param activity
     * @return
     */
    public static int getDisplayWidth(Activity activity) {
        int width = 0;
        // A null activity, window manager or display leaves the width at 0.
        if (activity != null && activity.getWindowManager() != null
            && activity.getWindowManager().getDefaultDisplay() != null) {
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            width = point.x;
        }
        return width;
    }

    /**
     * 获取屏幕高度
     * @param activity
     * @return
     */
    public static int getDisplayHeight(AppCompatActivity activity) {
        int height = 0;
        if (activity != null && activity.getWindowManager() != null
            && activity.getWindowManager().getDefaultDisplay() != null) {
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            height = point.y;
        }
        Log.e(TAG, "isSupportSmartBar:" + isSupportSmartBar);
        if (isSupportSmartBar) {
            int smartBarHeight = getSmartBarHeight(activity);
            Log.e(TAG, "smartBarHeight:" + smartBarHeight);
            height -= smartBarHeight;
        }

        if (activity != null && activity.getSupportActionBar() != null) {
            int actionbarHeight = activity.getSupportActionBar().getHeight();
            // A zero height means the bar is not laid out yet, so the theme's actionBarSize
            // attribute is used instead.
            if (actionbarHeight == 0) {
                TypedArray actionbarSizeTypedArray = activity.obtainStyledAttributes(
                    new int[] { android.R.attr.actionBarSize });
                actionbarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
            }
            Log.d(TAG, "actionbar:" + actionbarHeight);
            height -= actionbarHeight;
        }


        // Resolves to the private Activity overload below, which reads the status bar through
        // reflection rather than the public resource lookup.
        int status = getStatusBarHeight(activity);
        Log.d(TAG, "status:" + status);
        // Example: a 1920-pixel display with a 168-pixel action bar, a 63-pixel status bar and no
        // smart bar returns 1920 - 168 - 63 = 1689.
        height -= status;
        Log.d(TAG, "height:" + height);
        return height;

    }

    /**
     * 获取ActionBar/TitleBar高度
     * @param activity
     * @return
     */
    public static int getActionBarHeight(AppCompatActivity activity) {
        int actionbarHeight = 0;
        // activity must be non-null; without an action bar the result is 0.
        if (activity.getSupportActionBar() != null) {
            actionbarHeight = activity.getSupportActionBar().getHeight();
            if (actionbarHeight == 0) {
                TypedArray actionbarSizeTypedArray = activity.obtainStyledAttributes(
                    new int[] { android.R.attr.actionBarSize });
                actionbarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
            }
            Log.d(TAG, "actionbar:" + actionbarHeight);
        }
        return actionbarHeight;
    }

    private static int getStatusBarHeight(Activity activity) {
        int result = 0;
        try {
            // The field holds a resource id, which is then resolved in the activity's resources;
            // any failure along the way is printed and leaves 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int getSmartBarHeight(AppCompatActivity activity) {
        int result = 0;
        ActionBar supportActionBar = activity.getSupportActionBar();
        // Only measured when the activity has an action bar; otherwise, or when the reflected
        // field is missing, the result is 0.
        if (supportActionBar != null) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("mz_action_button_min_height");
                int x = Integer.parseInt(field.get(o).toString());
                result = activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
                supportActionBar.getHeight();
            }
        }
        return result;
    }

    private static boolean isSupportSmartBar() {
        try {
            // 通过反射获取的定义
            Method method = Build.class.getMethod("hasSmartBar");
            // getMethod throws when Build has no public hasSmartBar, so reaching here means it
            // exists; the method itself is never invoked.
            if (method != null) {
                return true;
            }
        } catch (Exception e) {
            // 不做任何处理
        }
        return false;
    }

}
