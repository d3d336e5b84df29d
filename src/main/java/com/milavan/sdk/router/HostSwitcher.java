/*
 * Request interceptor that appends an environment suffix to the path of routes whose key is in a
 * switch set. The set starts with the built-in keys and grows through putSwitchKey. intercept maps
 * each request to a key and, when that key matches, getURLWithEnv inserts the daily or pre-release
 * suffix before the query string.
 */
package com.milavan.sdk.router;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.sdk.router.config.RouterConfig;

import java.util.HashSet;

/**
 * 按当前环境为指定路由的地址追加环境后缀
 */
public class HostSwitcher implements Interceptor {
    public static final String SUFFIX_DAILY = "_daily";
    public static final String SUFFIX_PRE_ONLINE = "_prerelease";

    private HashSet<String> hostKey = new HashSet<>();
    /**
     * Route keys switched by default; init copies them into hostKey at construction.
     */
    private String[] shouldSwitches = new String[]{
        "change_mobile_verify_new_phone",
        "taking_beginner_guide",
        "taking_bill_edit_insure",
        "order-sop-list",
        "order-sop-detail",
        "taking_select_cp"
    };

    public HostSwitcher() {
        init();
    }

    public synchronized void putSwitchKey(String key) {
        hostKey.add(key);
    }

    private void init() {
        for (String key : shouldSwitches) {
            hostKey.add(key);
        }
    }

    @Override
    @NonNull
    public Chain intercept(@NonNull Chain chain) {
        String uriString = chain.request().toString();
        String routeKey = RouterConfig.toKey(uriString);
        if (hostKey.contains(routeKey)) {
            uriString = getURLWithEnv(uriString);
        }
        // A new Chain is returned even when the URI is unchanged.
        return new Chain(Uri.parse(uriString));
    }

    @NonNull
    private String getURLWithEnv(@NonNull String uriString) {
        String[] urlSplit = splitURL(uriString);
        // Reads Router.CONFIG.env, so it must be set before a switched route is intercepted. Any
        // environment other than daily or pre-online leaves the URL as is.
        if (Router.CONFIG.env.isDaily()) {
            uriString = urlSplit[0] + SUFFIX_DAILY + urlSplit[1];
        } else if (Router.CONFIG.env.isPreOnline()) {
            uriString = urlSplit[0] + SUFFIX_PRE_ONLINE + urlSplit[1];
        }
        return uriString;
    }

    @NonNull
    @VisibleForTesting
    /*package*/ String[] splitURL(@NonNull String uriString) {
        String[] urlSplit = new String[2];
        // Splits at the first question mark: a/b?x=1 gives a/b and ?x=1, which becomes
        // a/b_daily?x=1 in daily. Without a question mark, the second part is empty.
        int queryIndex = uriString.indexOf("?");
        if (queryIndex != -1) {
            urlSplit[0] = uriString.substring(0, queryIndex);
            urlSplit[1] = uriString.substring(queryIndex);
        } else {
            urlSplit[0] = uriString;
            urlSplit[1] = "";
        }
        return urlSplit;
    }
}
