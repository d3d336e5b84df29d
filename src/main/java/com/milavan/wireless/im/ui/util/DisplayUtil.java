/*
 * Converts dp to pixels with the context's display metrics and tests touches against a view's
 * on-screen bounds. isClickView uses raw screen coordinates so they match getLocationOnScreen, and
 * only ACTION_DOWN events can count as a hit.
 */
package com.milavan.wireless.im.ui.util;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class DisplayUtil {

    public static float dpToPx(Context context, float dp) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    public static RectF screenLocation(View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // The rectangle spans the view's current width and height from its top-left screen corner.
        return new RectF(location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    public static boolean isClickView(MotionEvent event, View view) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getRawX();
            float y = event.getRawY();

            return screenLocation(view).contains(x, y);
        }

        return false;
    }
}
