package com.alipay.mobile.nebulaappproxy.view.autolayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for the app proxy's layout scaling: text sizes of the view and its children grow by the scale. */
public class AutoLayoutUtils {
    public static void applyChildrenForAutoLayout(View view, float scale) {
        if (view == null || scale == 1f) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyChildrenForAutoLayout(group.getChildAt(i), scale);
            }
        }
    }
}
