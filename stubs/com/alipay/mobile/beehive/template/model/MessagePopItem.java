package com.alipay.mobile.beehive.template.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stands in for the beehive template library's pop-menu item, shown by MessagePopMenu: a title,
 * an icon (a Drawable or an image URL), a content line, option button texts and extra icons
 * keyed by MessagePopMenu.TYPE_LEFT_ICON / TYPE_RIGHT_ICON.
 */
public class MessagePopItem {
    public String title;
    public Object icon;
    public String content;
    public ArrayList<String> optionBtn;
    public HashMap<String, Object> extInfo;
}
