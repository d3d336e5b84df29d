package com.milavan.bgxlibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * Results that a page hands back when CommonRouter pops to the page of a given url, kept per url
 * for the page that is returned to.
 */
public class RouterCache {
    private static final Map<String, String> CACHE = new HashMap<>();

    public static synchronized void setCache(String url, String result) {
        CACHE.put(url, result);
    }
}
