package com.alibaba.ariver.app.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;

/** Stand-in for the mini-app container's default page sizes: wrap-content specs and bar heights. */
public class DefaultViewSpecProvider implements com.alibaba.ariver.app.api.ui.ViewSpecProvider {
    private final Activity activity;

    public DefaultViewSpecProvider(Activity activity) {
        this.activity = activity;
    }

    public int getWidthSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
    }

    public int getHeightSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
    }

    /** The action bar height of the activity's theme. */
    public int getTitleBarRawHeight() {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** The tab bar is as high as the title bar. */
    protected int getTabBarHeight() {
        return getTitleBarRawHeight();
    }
}
