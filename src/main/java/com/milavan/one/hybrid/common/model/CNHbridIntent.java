package com.milavan.one.hybrid.common.model;

import java.util.Map;

/**
 * A page request parsed by UrlParser: the page URL and its parameters.
 */
public class CNHbridIntent {
    public String url;
    public Map<String, String> data;
}
