/*
 * Maps a region key to three gateway hosts in a static HashMap filled once at class load, and each
 * getter picks one host by environment index. Keys match exactly, so "RU" finds nothing, and an
 * unknown key yields null.
 */
package com.milavan.cnloginsdk.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务域 Config
 * 按地区配置海外的服务域。
 */
public class CNDomains {
    //  数组下标对应环境：ONLINE(0),PRE(1),DAILY(2)
    private static Map<String, String[]> domains = new HashMap<>();

    //  服务域分别对应ONLINE,PRE及DAILY环境 ！！！注意：DE的DAILY环境使用PRE的服务域
    static {
        domains.put("ru", new String[]{"acs-ru.gateway.example", "acs-ru.pre.gateway.example", "acs.daily.gateway.example"});
        domains.put("de", new String[]{"eu-acs.gateway.example", "eu-pre-acs.gateway.example", "eu-pre-acs.gateway.example"});
    }

    /**
     * Returns the stored array itself, so writing into it alters later lookups.
     */
    public static String[] getDomains(String region) {
        return domains.get(region);
    }

    public static String getOnlineDomain(String region) {
        return getEnvironmentDomain(region, 0);
    }

    public static String getPreDomain(String region) {
        return getEnvironmentDomain(region, 1);
    }

    public static String getDailyDomain(String region) {
        return getEnvironmentDomain(region, 2);
    }

    /**
     * Null for an unknown region or an index at or past the array length, e.g. index 3; a negative
     * index throws.
     */
    public static String getEnvironmentDomain(String region, int environmentIndex) {
        String[] dds = domains.get(region);
        if (dds != null && dds.length > environmentIndex) {
            return dds[environmentIndex];
        }
        return null;
    }
}
