package com.alipay.mobile.nebulaappproxy.tinymenu.corner;

/** Stand-in for the app proxy's corner mark (red dot) of a menu item: its notice id and text. */
public class CornerMarkingData {
    public String noticeId;
    public String superscript;
}
