/*
 * Plain serializable holder for the data a share action needs: text, image and link, and the
 * target platform or platforms.
 */
package com.milavan.sdk.common.webview.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareModel implements Serializable{
    public String title;
    public String text;
    public String img_url;
    public String link;
    public String platform;
    public ArrayList<String> platforms;
}
