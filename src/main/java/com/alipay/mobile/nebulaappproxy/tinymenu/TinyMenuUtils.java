package com.alipay.mobile.nebulaappproxy.tinymenu;

import android.content.Context;

/**
 * Sizes of the mini-app menu sheet.
 */
public class TinyMenuUtils {
    /** The sheet's window takes the whole screen height; the sheet sits at its bottom. */
    public static boolean modalMenuLayoutMatchParent() {
        return true;
    }

    /** The menu grows with the user's font size setting. */
    public static float getMenuScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }
}
