/*
 * Declares one public string constant for a navigation prefix address.
 */
package com.milavan.sdk.common.weex.constants;

public class CNWXNavUrls {
    /**
     * 中台前导地址
     */
    public final static String NAV_URL_WINDVANE = "";

}
