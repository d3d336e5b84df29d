package com.milavan.task.popup;

import java.util.Map;

/**
 * One feature reminder from the remote config, keyed by "key": its text (with image placeholders mapped
 * named in drawableNames), the two button labels and the URL that the left button opens.
 */
public class FeatureBean {
    private String key;
    private String desc;
    private Map<String, String> drawableNames;
    private String leftBtn;
    private String rightBtn;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Map<String, String> getDrawableNames() {
        return drawableNames;
    }

    public void setDrawableNames(Map<String, String> drawableNames) {
        this.drawableNames = drawableNames;
    }

    public String getLeftBtn() {
        return leftBtn;
    }

    public void setLeftBtn(String leftBtn) {
        this.leftBtn = leftBtn;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
