/*
 * Serializable data for one share: the target platform or platforms, title, text, image URL, link,
 * and mini-program id, image and path.
 */
package com.milavan.sharesdk;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareModel implements Serializable {
    public String platform;
    public ArrayList<String> platforms;
    public String title;
    public String text;
    public String img_url;
    public String link;

    // miniprogram
    public String miniPid;//pid
    public String miniPimage;//图片地址
    public String miniPpath;//小程序path
}
