/*
 * Keeps the DSS host, key id, key secret and default order type in static fields, so the whole
 * process shares one set of values and the last setter call wins. DssUploader.init fills them.
 * DssOperator reads the host, id and secret to address and sign each request, and upload tasks
 * fall back to the default order type when the caller gives none.
 */
package com.milavan.wireless.sdk.upload.dss;

/**
 * DSS配置
 */
public class DssConfig {

    /**
     * Sent as the Content-Type header, used as the media type of every request body and passed
     * into the signature, so changing it changes what gets signed.
     */
    public final static String HEADER_CONTENT_TYPE_STREAM = "application/octet-stream;charset=utf-8";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";

    private static String KEY_DSS_HOST="key_dss_host";
    private static String KEY_DSS_KEY_ID="key_dss_key";
    private static String KEY_DSS_KEY_SECRET="key_dss_secret";

    private static String KEY_DSS_ORDER_TYPE="key_dss_order_type";
    private static String DEFAULT_DSS_ORDER_TYPE = "PUBLIC_ZPB";
    private static String DSS_HOST = "";
    private static String DSS_KEY_ID = "";
    private static String DSS_KEY_SECRET = "";


    public static void setDssHost(String dssHost){
        DSS_HOST=dssHost;
    }
    public static String getDssHost(){
        return DSS_HOST;
    }
    public static void setDssKeyId(String KeyId){
        DSS_KEY_ID=KeyId;
    }
    public static String getDssKeyId(){
        return DSS_KEY_ID;
    }
    public static void setDssKeySecret(String KeySecret){
        DSS_KEY_SECRET=KeySecret;
    }
    public static String getDssKeySecret(){

        return DSS_KEY_SECRET;
    }
    public static void setDefaultDssOrderType(String OrderType){
        DEFAULT_DSS_ORDER_TYPE=OrderType;
    }
    public static String getDefaultDssOrderType(){
        return DEFAULT_DSS_ORDER_TYPE;
    }

    public DssConfig() {
    }


}
