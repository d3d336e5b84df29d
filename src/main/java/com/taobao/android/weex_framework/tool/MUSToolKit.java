/*
 * Shows and hides a debug log panel laid over an Activity's content view. The toggles first try to
 * hide and show only when nothing was removed. The panel is found again by the tag set on it, the
 * MUSLogView class object, rather than by a held reference, so no state is kept between calls.
 */
package com.taobao.android.weex_framework.tool;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.tool.log.MUSLogView;

public class MUSToolKit {
    public static void toggleLogWindow(final Activity activity) {
        if (!hideLogWindow(activity)) {
            showLogWindow(activity);
        }
    }

    public static void toggleFpsWindow(final Activity activity) {
        if (!hideFpsWindow(activity)) {
            showFpsWindow(activity);
        }
    }

    public static void showLogWindow(final Activity activity) {
        MUSLogView logView = new MUSLogView(activity);
        logView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLogWindow(activity);
            }
        });
        // The tag is what hideLogWindow searches the decor view for; without it toggling could
        // never close the panel.
        logView.setTag(MUSLogView.class);
        final FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        // Docked to the bottom at 290 dp, converted to pixels with the display density, e.g. 870
        // px at density 3.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290, activity.getResources().getDisplayMetrics()));
        lp.gravity = Gravity.BOTTOM;
        contentView.addView(logView, lp);
    }

    public static boolean hideLogWindow(final Activity activity) {
        final View logView = activity.getWindow().getDecorView().findViewWithTag(MUSLogView.class);
        // Returns true only when a panel was actually detached, which tells the toggle not to open
        // a new one.
        if (logView != null && logView.getParent() != null) {
            ((ViewGroup) logView.getParent()).removeView(logView);
            return true;
        } else {
            return false;
        }
    }

    public static boolean hideFpsWindow(final Activity activity) {
        return false;
    }

    public static void showFpsWindow(final Activity activity) {

    }
}
