package com.alipay.mobile.nebula.resourcehandler;

/** Stand-in for the H5 container's resource helper (the container SDK is outside): the page URL of a local id. */
public class H5ResourceHandlerUtil {
    /** "https://resource/<localId>.<type>", the form pages load local files by. */
    public static String localIdToUrl(String localId, String type) {
        return "https://resource/" + localId + "." + type;
    }
}
