/*
 * Decides whether a router Uri is intercepted, using two optional global filters set through
 * static setters. doFilter asks the Uri filter first and stops on a hit. Otherwise it asks the
 * app-main filter; on a hit, unless the Uri carries the ignore flag, it calls that filter's
 * initAppMain with the Uri and then reports interception.
 */
package com.milavan.wireless.sdk.router.extra.filter;

import android.net.Uri;

import com.milavan.wireless.sdk.router.extra.SchemeUrlUtil;
import com.milavan.wireless.sdk.router.util.LogUtil;

public class FilterManager {
    private final static String TAG = "FilterManager_";

    public final static String KEY_IGNORE_FILTER_APP_MAIN = "ignore_filter_app_main";

    public final static String KEY_TARGET_ROUTER_URI = "target_router_uri";

    private static IUriFilter sUriFilter;
    private static IAppMainFilter sAppMainFilter;

    public static void setUriFilter(IUriFilter uriFilter) {
        sUriFilter = uriFilter;
    }

    public static void setAppMainFilter(IAppMainFilter appMainFilter) {
        sAppMainFilter = appMainFilter;
    }

    public static boolean doFilter(Uri uri) {
        // A filter that was never set counts as a miss, so with neither filter set every Uri
        // passes.
        boolean uriFilterResult = sUriFilter != null && sUriFilter.filter(uri);
        if (uriFilterResult) {
            LogUtil.log(TAG + "doFilter [UriFilter拦截命中] (uri) = " + uri);
            return true;
        }

        boolean appMainFilterHit = sAppMainFilter != null && sAppMainFilter.filter(uri);
        // Defaults to false when the query parameter is absent; only a value that parses as true,
        // such as ignore_filter_app_main=true, bypasses the app-main filter.
        boolean ignoreAppMainHit = Boolean.parseBoolean(SchemeUrlUtil.getQueryParam(uri, KEY_IGNORE_FILTER_APP_MAIN, "false"));

        if (appMainFilterHit && !ignoreAppMainHit) {
            LogUtil.log(TAG + "doFilter [AppMainFilter拦截命中] (uri) = " + uri);
            sAppMainFilter.initAppMain(uri);
            return true;
        }

        return false;
    }

}
