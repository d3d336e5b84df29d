/*
 * Push model whose url defaults to "wb_home" when none is set.
 */
package com.milavan.sdk.user.push;

public class NewPushModel {
    public String url = "wb_home";
    public String title;
    public String text;
}
