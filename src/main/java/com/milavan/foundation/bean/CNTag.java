package com.milavan.foundation.bean;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A selectable tag: a tab, filter, menu item or order label. It carries its text, an optional
 * title and image, a colour, the look it is drawn with, the choices behind it and where a tap on
 * it leads.
 */
public class CNTag {
    private int id;
    private String tag;
    private String title;
    private boolean selected;
    private int color;
    private Bitmap img;
    private TagView.Style style;
    private List<CNTag> selectors;
    private String jumpUrl;
    private String operCode;

    public CNTag() {
    }

    public CNTag(int id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public TagView.Style getStyle() {
        return style;
    }

    public void setStyle(TagView.Style style) {
        this.style = style;
    }

    public List<CNTag> getSelectors() {
        return selectors;
    }

    public void setSelectors(List<CNTag> selectors) {
        this.selectors = selectors;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getOperCode() {
        return operCode;
    }

    public void setOperCode(String operCode) {
        this.operCode = operCode;
    }
}
