package com.alipay.mobile.nebula.view;

import android.graphics.drawable.Drawable;

/** Stand-in for the H5 container's navigation menu item. */
public class H5NavMenuItem {
    public String name;
    public String tag;
    public Drawable icon;
    public boolean temp;
    public boolean selected;
    public String redDotNum;
    public boolean iconDownloading;
    public String iconUrl;

    public H5NavMenuItem(String name, String tag, Drawable icon, boolean temp, boolean selected) {
        this.name = name;
        this.tag = tag;
        this.icon = icon;
        this.temp = temp;
        this.selected = selected;
    }
}
