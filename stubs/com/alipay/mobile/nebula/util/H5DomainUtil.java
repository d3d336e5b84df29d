package com.alipay.mobile.nebula.util;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/** Stand-in for the H5 container's domain helper. */
public class H5DomainUtil {
    /**
     * Whether the URL's host is one of the domains of the list (a JSON array of domain names) or a
     * subdomain of one.
     */
    public static boolean isSomeDomainInternal(String url, String domains) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        JSONArray list;
        try {
            list = JSON.parseArray(domains);
        } catch (RuntimeException e) {
            return false;
        }
        if (list == null) {
            return false;
        }
        host = host.toLowerCase();
        for (int i = 0; i < list.size(); i++) {
            String domain = list.getString(i);
            if (domain != null && (host.equals(domain.toLowerCase()) || host.endsWith("." + domain.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }
}
