/*
 * Restyles the H5 title bar with a white content background, the blue theme and no divider
 * background, and hides its content view when asked.
 */
package com.milavan.one.hybrid.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.alipay.mobile.h5container.api.H5TitleBar;

public class CourierH5TitleView extends H5TitleBar {

    public CourierH5TitleView(Context context, String showTitleBar) {
        super(context);
        // setBackground exists from API 16; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contengBgView.setBackground(null);
            contengBgView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            contengBgView.setBackgroundDrawable(null);
            contengBgView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        super.switchToBlueTheme();
        vDivider.setBackground(null);
        // Hidden only for "no" in any letter case; null or any other value keeps it visible.
        if ("no".equalsIgnoreCase(showTitleBar)) {
            contentView.setVisibility(View.GONE);
        }
    }
}
