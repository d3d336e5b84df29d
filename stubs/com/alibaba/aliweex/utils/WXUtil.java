// Stand-in for the Weex host SDK's helper that reads a resource from the package-app cache
// (the offline package cache is not here, so nothing is cached and the answer is null).
package com.alibaba.aliweex.utils;

public class WXUtil {
    public static String getZCacheFromUrl(String appName, String url) {
        return null;
    }
}
