package com.milavan.cnloginsdk.config;

/** One login cookie's attributes: domain, path and expiry time (epoch milliseconds). */
public class CnLoginCookie {
    public String domain;
    public String path;
    public long expires;
}
