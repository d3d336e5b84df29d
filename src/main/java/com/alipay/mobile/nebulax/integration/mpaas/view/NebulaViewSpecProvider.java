/*
 * Supplies measure specs and bar heights for page views, adding car-mode sizes to
 * DefaultViewSpecProvider. The width spec is EXACTLY the shorter screen side only when
 * ViewUtils.fragmentOptEnabled() is true; that side is computed once and kept in static fields
 * shared by all instances. In every other case the width, and the height on every path, is an
 * AT_MOST spec of size 0.
 */
package com.alipay.mobile.nebulax.integration.mpaas.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.ariver.app.ui.DefaultViewSpecProvider;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.inside.AppInsideEnvironments;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebulax.integration.base.view.ViewUtils;

public class NebulaViewSpecProvider extends DefaultViewSpecProvider {

    /**
     * Shorter screen dimension, shared by all instances and valid only once initialized is true.
     */
    private static int screenSize = 0;

    private static boolean initialized = false;

    private Activity activity;

    public NebulaViewSpecProvider(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Takes the smaller of width and height, so 1080 by 2340 gives 1080 in either orientation;
     * only the first call computes it and later calls reuse it.
     */
    private static void initScreenSize(Context context) {
        if (!initialized) {
            int screenWidth = H5DimensionUtil.getScreenWidth(context);
            int screenHeight = H5DimensionUtil.getScreenHeight(context);
            if (screenWidth < screenHeight) {
                screenSize = screenWidth;
            } else {
                screenSize = screenHeight;
            }
            initialized = true;
        }
    }

    @Override
    public int getWidthSpec() {
        if (!ViewUtils.fragmentOptEnabled()) {
            RVLogger.debug("NebulaX.AriverInt:ViewSpecProvider", "fragmentOptEnabled not calculate for getWidthSpec");
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
        }
        initScreenSize(activity);
        RVLogger.debug("NebulaX.AriverInt:ViewSpecProvider", "fragmentOptEnabled getWidthSpec: " + screenSize);
        return View.MeasureSpec.makeMeasureSpec(screenSize, View.MeasureSpec.EXACTLY);
    }

    @Override
    public int getHeightSpec() {
        RVLogger.debug("NebulaX.AriverInt:ViewSpecProvider", "fragmentOptEnabled not calculate for getHeightSpec");
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
    }

    @Override
    public int getTitleBarRawHeight() {
        // Car mode uses its own title-bar dimen; otherwise the inherited height applies.
        if (AppInsideEnvironments.isAppInsideCarMode()) {
            return activity.getResources().getDimensionPixelSize(R.dimen.h5_title_height_appinside_car);
        } else {
            return super.getTitleBarRawHeight();
        }
    }

    @Override
    protected int getTabBarHeight() {
        // Car mode takes the tab-bar height from this module's dimen; otherwise the inherited
        // value applies.
        if (AppInsideEnvironments.isAppInsideCarMode()) {
            return activity.getResources().getDimensionPixelSize(
                    com.alipay.mobile.nebulax.integration.mpaas.R.dimen.nebula_tabbar_height_appinside_car);
        } else {
            return super.getTabBarHeight();
        }
    }
}
