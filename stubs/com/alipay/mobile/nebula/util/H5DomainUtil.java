package com.alipay.mobile.nebula.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/** Stand-in for the H5 container's domain helpers: a URL's registered domain and matching against configured domain lists. */
public class H5DomainUtil {
    /** The last two labels of the URL's host ("b.example.com" gives "example.com"), or null. */
    public static String getNewDomainSuffix(String url) {
        String host = hostOf(url);
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String[] labels = host.split("\\.");
        if (labels.length <= 2) {
            return host;
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /**
     * Whether the host of the URL (or the domain itself) is in the list, a JSON array of domains:
     * the same domain, a subdomain of one, or a match of one taken as a pattern.
     */
    public static boolean isSomeDomainInternal(String urlOrDomain, String domainList) {
        String host = hostOf(urlOrDomain);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domainList)) {
            return false;
        }
        JSONArray domains;
        try {
            domains = JSON.parseArray(domainList);
        } catch (Exception e) {
            return false;
        }
        if (domains == null) {
            return false;
        }
        host = host.toLowerCase();
        for (Object item : domains) {
            if (!(item instanceof String) || ((String) item).isEmpty()) {
                continue;
            }
            String domain = ((String) item).toLowerCase();
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
            try {
                if (host.matches(domain)) {
                    return true;
                }
            } catch (RuntimeException e) {
                // not a pattern
            }
        }
        return false;
    }

    private static String hostOf(String urlOrDomain) {
        if (TextUtils.isEmpty(urlOrDomain)) {
            return null;
        }
        if (!urlOrDomain.contains("://")) {
            return urlOrDomain;
        }
        return Uri.parse(urlOrDomain).getHost();
    }
}
