/*
 * Same data as LabelItem under a separate class; because LabelItem.equals compares getClass, a
 * MoneyLabelItem never equals a LabelItem with the same fields.
 */
package com.milavan.sdk.user.profile.multitype;

/**
 * 标签块
 */

public class MoneyLabelItem extends LabelItem {
    public MoneyLabelItem() {
    }

    public MoneyLabelItem(String name, String value, String valueColor, String url) {
        super(name, value, valueColor, url);
    }

    public MoneyLabelItem(String name, String value, String valueColor, String url, boolean marginTop) {
        super(name, value, valueColor, url, marginTop);
    }
}
