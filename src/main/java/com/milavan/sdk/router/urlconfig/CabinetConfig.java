/*
 * Holds the base URLs of the cabinet Weex project for three environments (pre-online, online and
 * daily) and the project's version string.
 */
package com.milavan.sdk.router.urlconfig;

public class CabinetConfig {
    /**
     * Cabinet项目
     */
    public static final String PROJECT_CABINET_WEEX_URL_PRE_ONLINE = "http://git.internal.example/courier-products/courier-cabinet/";
    public static final String PROJECT_CABINET_WEEX_URL_ONLINE = "https://cdn.courier.example/courier-products/courier-cabinet/";
    public static final String PROJECT_CABINET_WEEX_URL_DAILY = "https://assets-daily.internal.example/courier-products/courier-cabinet/";
    public static final String PROJECT_CABINET_WEEX_VERSION = "1.0.0";

}
