package com.alipay.mobile.nebulabiz.model;

/** When the cached JS API list and the cached route of a URL expire (ms; 0 when none is cached). */
public class ExpireTimeInfo {
    public long jsApiExpireTime;

    public long routeExpireTime;
}
