package com.milavan.weex.sdk.model;

import java.io.Serializable;

/**
 * One button of an action sheet: the id reported back when it is pressed, and its title.
 */
public class CNWXButtonConfig implements Serializable {
    private int id;
    private String title;

    public CNWXButtonConfig() {
    }

    public CNWXButtonConfig(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
