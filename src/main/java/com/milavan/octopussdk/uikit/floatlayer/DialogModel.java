/*
 * Plain data holder for the float dialog: a title, body text as either a plain string or a
 * spannable, two button labels and two forward URLs, all public and mutable so callers can fill
 * fields after construction.
 */
package com.milavan.octopussdk.uikit.floatlayer;

import android.text.SpannableString;

public class DialogModel {
    public String title;
    public String content;
    /**
     * Read by FloatDialog only when content is null or empty, and its clickable spans then receive
     * taps.
     */
    public SpannableString contentBuilder;
    public String left_icon_name;
    public String right_icon_name;
    public String left_forward_url;
    public String right_forward_url;

    public DialogModel() {
    }

    public DialogModel(String title, String content, String left_icon_name, String right_icon_name) {
        this.title = title;
        this.content = content;
        this.left_icon_name = left_icon_name;
        this.right_icon_name = right_icon_name;
    }

    public DialogModel(String title, String content, String left_icon_name, String right_icon_name, String left_forward_url, String right_forward_url) {
        this.title = title;
        this.content = content;
        this.left_icon_name = left_icon_name;
        this.right_icon_name = right_icon_name;
        this.left_forward_url = left_forward_url;
        this.right_forward_url = right_forward_url;
    }
}
