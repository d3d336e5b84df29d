/*
 * Lazily loads the icon font from app assets once per process, using the context of whichever View
 * first asks, and hands the cached Typeface to every later caller.
 */
package com.milavan.wireless.sdk.uikit.iconfont;

import android.graphics.Typeface;
import android.view.View;

/**
 * 全局的typeface，以减少对字体文件的加载耗时
 */
public class TypefaceSet {

    private static Typeface sIconTypeFace;
    private static Typeface sBlankPageTypeFace;

    private static boolean beInit = false;

    private static void initFonts(View view) {
        if (!beInit) {
            try {
                // Set before loading, so a failed load is never retried and the icon getter keeps
                // returning null.
                beInit = true;
                sIconTypeFace = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/iconfont.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Typeface getIconTypeFace(View view) {
        initFonts(view);
        return sIconTypeFace;
    }

    public static Typeface getBlankPageTypeFace(View view) {
        initFonts(view);
        return sBlankPageTypeFace;
    }

}
