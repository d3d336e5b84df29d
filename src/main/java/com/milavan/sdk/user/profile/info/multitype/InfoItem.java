/*
 * Plain data holder for one row of a profile info list. A row has a title, a value, optional tips,
 * a gap flag, and flags and labels for up to two action buttons and an arrow. The fields are
 * public, and InfoItemViewProvider reads several of them directly alongside the getters. Each
 * constructor fills a subset of fields and leaves the rest at their defaults: type TYPE_COMMON,
 * valueTextColor -1, booleans false and strings null.
 */
package com.milavan.sdk.user.profile.info.multitype;

import android.text.TextUtils;

public class InfoItem {
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_PHONE = 1;
    public String title;    // 标题
    public String value;   // 值
    public boolean showGap; //是否显示灰色分割
    /**
     * Chooses the row's styling: TYPE_PHONE makes the binder draw the action button with a
     * transparent background and primary-colored text.
     */
    public int type = TYPE_COMMON;
    /**
     * -1 means no custom color, and the binder then applies text_primary. Since -1 is also the
     * ARGB int 0xFFFFFFFF, opaque white cannot be selected through this field.
     */
    public int valueTextColor=-1;
    public String tips;
    public boolean showAction;
    public String actionName;
    public boolean showExclusiveAction;
    public String exclusiveActionName;
    public boolean showArrow;


    public InfoItem() {
    }

    public InfoItem(String title, String value, String tips, boolean showGap,
                    boolean showAction, boolean showExclusiveAction,
                    String actionName, String exclusiveActionName) {
        this.title = title;
        this.value = value;
        this.tips = tips;
        this.showGap = showGap;
        this.showAction = showAction;
        this.showExclusiveAction = showExclusiveAction;
        this.actionName = actionName;
        this.exclusiveActionName = exclusiveActionName;
    }

    public InfoItem(String title, String value, boolean isShowGap) {
        this.title = title;
        this.value = value;
        this.showGap = isShowGap;
    }

    public InfoItem(String title, String value, boolean showGap, boolean showAction,
                    String actionName) {
        this.title = title;
        this.value = value;
        this.showGap = showGap;
        this.showAction = showAction;
        this.actionName = actionName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        // Turns null or empty into "", so callers never get null; the binder treats "" as "hide
        // the value layout".
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShowGap() {
        return showGap;
    }

    public void setShowGap(boolean showGap) {
        this.showGap = showGap;
    }




    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public InfoItem(String title, String value) {

        // Delegates with showGap false, so the row gets a thin divider rather than the gray gap.
        this(title, value, false);
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }
}
