/*
 * Mutable row model for an info list. InfoItemViewProvider reads it to fill a title, an optional
 * value, tips, a gap or divider, up to two action buttons and an arrow. Fields are public and also
 * settable; the constructors cover common combinations and leave unset flags false.
 */
package com.milavan.sdk.user.profile.multitype;

import android.text.TextUtils;

public class InfoItem {
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_PHONE = 1;

    /**
     * -1 means no custom color, and the provider then applies text_primary instead of this value.
     */
    public int valueTextColor = -1;
    public boolean showArrow;
    /**
     * Defaults to TYPE_COMMON; the binding in InfoItemViewProvider does not read it.
     */
    public int type = TYPE_COMMON;

    public String title;
    public String value;
    public String tips;
    public boolean showGap; // 下方显示灰色的分隔符

    public boolean showAction; //显示action按钮
    public boolean showExclusiveAction;
    public String actionName;
    public String exclusiveActionName;

    public InfoItem() {};

    public InfoItem(String title, String value, String tips, boolean showGap,
                    boolean showAction, boolean showExclusiveAction, String actionName, String exclusiveActionName) {
        this.title = title;
        this.value = value;
        this.tips = tips;
        this.showGap = showGap;
        this.showAction = showAction;
        this.showExclusiveAction = showExclusiveAction;
        this.actionName = actionName;
        this.exclusiveActionName = exclusiveActionName;

    }

    /**
     * Leaves both action flags false and tips null, so the row shows neither buttons nor tips.
     */
    public InfoItem(String title, String value, boolean showGap) {
        this.title = title;
        this.value = value;
        this.showGap = showGap;
    }

    public InfoItem(String title, String value) {
        this(title, value, false);
    }

    public InfoItem(String title, String value, boolean showGap, boolean showAction, String actionName) {
        this.title = title;
        this.value = value;
        this.showGap = showGap;
        this.showAction = showAction;
        this.actionName = actionName;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null and empty both come back as "", which keeps callers such as setText from receiving
     * null.
     */
    public String getValue() {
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

    /**
     * Arrow visibility has no constructor parameter and can only be turned on here or through the
     * public field.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }
}
