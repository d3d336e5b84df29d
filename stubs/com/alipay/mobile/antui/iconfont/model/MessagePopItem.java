package com.alipay.mobile.antui.iconfont.model;

/** Stand-in for the UI library's pop-menu entry: its title. */
public class MessagePopItem {
    public String title;

    public MessagePopItem(String title) {
        this.title = title;
    }
}
