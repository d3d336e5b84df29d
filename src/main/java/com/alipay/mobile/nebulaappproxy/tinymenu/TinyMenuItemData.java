package com.alipay.mobile.nebulaappproxy.tinymenu;

/**
 * One item of the mini-app menu: its id, title, row (2 is the bottom row) and corner notice.
 */
public class TinyMenuItemData {
    public String mid;
    public String name;
    public int line;
    public String noticeId;
    public String superscript;

    public String getMid() {
        return mid;
    }
}
