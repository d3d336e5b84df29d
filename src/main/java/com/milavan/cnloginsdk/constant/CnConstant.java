/*
 * Holds a single public, reassignable API name string.
 */
package com.milavan.cnloginsdk.constant;

public class CnConstant {
    public static String API_NAME = "mtop.milavan.cboss.cnaccount.fullinfo.query";
}
