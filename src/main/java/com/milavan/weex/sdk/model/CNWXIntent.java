package com.milavan.weex.sdk.model;

import java.util.Map;

/**
 * A page request parsed by UrlParser: the page URL and its parameters.
 */
public class CNWXIntent {
    public String url;
    public Map<String, String> data;
}
