package com.milavan.sdk.common.base;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * A ToolbarActivity with a white toolbar and dark title and back arrow.
 */
public abstract class LightToolbarActivity extends ToolbarActivity {
    private static final int DARK = 0xff333333;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setTitleTextColor(DARK);
        Drawable icon = toolbar.getNavigationIcon();
        if (icon != null) {
            icon.mutate().setColorFilter(DARK, PorterDuff.Mode.SRC_IN);
        }
    }
}
