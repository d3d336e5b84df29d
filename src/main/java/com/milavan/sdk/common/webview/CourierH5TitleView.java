/*
 * Title bar for the H5 container that always switches to the blue theme and hides its content view
 * when the hint equals "no", ignoring case.
 */
package com.milavan.sdk.common.webview;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.h5container.api.H5TitleBar;

public class CourierH5TitleView extends H5TitleBar {

    public CourierH5TitleView(Context but, String showTitleBarHint) {
        super(but);

        super.switchToBlueTheme();

        if ("no".equalsIgnoreCase(showTitleBarHint)) {
            contentView.setVisibility(View.GONE);
        }
    }

}
