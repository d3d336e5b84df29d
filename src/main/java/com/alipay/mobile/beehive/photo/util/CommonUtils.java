package com.alipay.mobile.beehive.photo.util;

/**
 * Helpers shared by the photo and media components.
 */
public class CommonUtils {
    private static final String GIF_TAG = "GifDebugger";

    /** One debug line of the gif loading flow. */
    public static void GifDebugger(String msg) {
        PhotoLogger.debug(GIF_TAG, msg);
    }

    /** The title bar's back button shows the platform's back arrow. */
    public static void setTitleBarBackDrawable(android.widget.ImageButton backButton) {
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
    }
}
