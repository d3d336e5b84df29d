/*
 * Static Android helpers with no shared state: reading a weak reference, reading the system
 * status-bar height, walking a view's parent chain, checking whether a view is attached,
 * flattening a JSON object into a string map, and converting dp to pixels.
 */
package com.alibaba.poplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {
    private Utils() {

    }

    /**
     * A null reference and a cleared referent both give null, so callers cannot tell the two
     * apart.
     */
    public static <T> T getObjectFromWeak(WeakReference<T> reference) {
        if (reference == null) {
            return null;
        } else {
            return reference.get();
        }
    }

    public static int getStatusBarHeight(final Resources resources) {
        int statusBarHeight = 0;
        final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension is not found, so the height then stays
        // 0.
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 得到Activity顶层的contentView
     */
    public static ViewGroup getTopView(Activity ctx) {
        ViewGroup findView = (ViewGroup) ctx.findViewById(android.R.id.content);
        // Climbs parents until the parent is no longer a View, so the result is the root of the
        // activity's view hierarchy, above the content frame.
        while (true) {
            ViewParent parent = findView.getParent();
            if (parent instanceof View) {
                findView = (ViewGroup) parent;
            } else {
                break;
            }
        }
        return findView;
    }

    /**
     * 判断View是否来自Activity的contentView
     */
    public static boolean isInActivityContentView(View targetView) {
        ViewParent targetViewParent;
        View targetParentView = targetView;
        // The check starts from the parent, so a target whose own id is android.R.id.content
        // returns false.
        while (true) {
            targetViewParent = targetParentView.getParent();
            if (!(targetViewParent instanceof View)) {
                break;
            } else {
                targetParentView = (View) targetViewParent;
                if (android.R.id.content == targetParentView.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 仅当系统版本不低于4.4、View在屏幕上的位置为(0,0)且没有attach到window上时返回false
     */
    public static boolean isAttachedToWindow(View view) {
        // View.isAttachedToWindow needs API 19, so older systems always get true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            if (0 == location[0] && 0 == location[1] && !view.isAttachedToWindow()) {
                return false;
            }
        }
        return true;
    }

    public static Map<String, String> getMapForJson(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(jsonStr);
            // Values are read with getString, so numbers and nested objects are stored as their
            // text form.
            Iterator<String> keyIter = jsonObject.keySet().iterator();
            String key;
            String value;
            Map<String, String> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.getString(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 根据手机分辨率从DP转成PX
     */
    public static int dip2px(Context mContext, int dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

}
