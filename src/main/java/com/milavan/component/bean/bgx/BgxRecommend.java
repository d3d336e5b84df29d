/*
 * Mutable holder for one recommended action: a key naming the action, the button text and a
 * highlight flag. These default to null, null and false, so reads before any setter call return
 * those values.
 */
package com.milavan.component.bean.bgx;

public class BgxRecommend {
    String recommendActionKey = null;
    String btnName = null;//屏幕上展示的文案
    boolean highlighted = false;//是否高亮

    public String getRecommendActionKey() {
        return recommendActionKey;
    }

    public void setRecommendActionKey(String recommendActionKey) {
        this.recommendActionKey = recommendActionKey;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
