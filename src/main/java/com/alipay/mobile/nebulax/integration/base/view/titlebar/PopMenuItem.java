package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import android.graphics.drawable.Drawable;

/** One item of a title bar menu: its shown name, the tag the page hears on tap, and its icon. */
public class PopMenuItem {
    public String name;
    public String tag;
    public Drawable icon;
    /** Added for the current page only. */
    public boolean temp;
    public boolean selected;
    /** The red-dot text shown on the item. */
    public String redDotNum;
    public boolean iconDownloading;
    public String iconUrl;

    public PopMenuItem(String name, String tag, Drawable icon, boolean temp) {
        this.name = name;
        this.tag = tag;
        this.icon = icon;
        this.temp = temp;
    }
}
