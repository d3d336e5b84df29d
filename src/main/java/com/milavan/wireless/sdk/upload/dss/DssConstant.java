/*
 * Groups fixed DSS values as string constants: two host addresses, request method names, an
 * octet-stream content type and order types. The private order-type and key constants are visible
 * only inside this class, which has no methods.
 */
package com.milavan.wireless.sdk.upload.dss;

public class DssConstant {
    public static final String DSS_HOST_DAILY = "http://dss.daily.milavan.test/";
    public static final String DSS_HOST_ONLINE = "https://middleware.cloud.milavan.com/dss/";
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_METHOD_GET = "GET";

    public static final String CONTENT_TYPE = "application/octet-stream;charset=utf-8";
    public static final String ORDER_TYPE = "ZPB";

    private static final String STS_PUBLIC_ORDER_TYPE_DAILY = "PUBLIC_ZPB";
    private static final String STS_PUBLIC_ORDER_TYPE_ONLINE = "PUBLIC_ZPB";
    private static final String KEY_ID_DAILY = "dss_keyid_daily";
    private static final String KEY_SECRET_DAILY = "dss_keysecret_daily";
    private static final String KEY_ID_ONLINE = "dss_keyid_online";
    private static final String KEY_SECRET_ONLINE = "dss_keysecret_online";
}
