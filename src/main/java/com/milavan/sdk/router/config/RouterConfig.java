/*
 * Static helpers that turn URLs into Phoenix targets with a handle name for each page kind, record
 * switchable route keys in a shared HostSwitcher, and strip URLs down to route keys. Handle names
 * come from the active Strategy if one is set, and from fixed defaults otherwise.
 */
package com.milavan.sdk.router.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetBuilder;
import com.milavan.phoenix.Targets;
import com.milavan.sdk.router.HostSwitcher;

public class RouterConfig {
    //切换器
    public static HostSwitcher routeSwitcher = new HostSwitcher();

    //region strategy
    public static class Strategy {
        /**
         * These are handle names for each page kind. The constructor takes weex first and nebula
         * second, unlike the field order.
         */
        String nebula = null;
        String weex = null;
        String singleTaskWeex = null;
        String windvane = null;

        public Strategy(String weex, String nebula, String singleTaskWeex, String windvane) {
            this.nebula = nebula;
            this.weex = weex;
            this.singleTaskWeex = singleTaskWeex;
            this.windvane = windvane;
        }
    }

    /**
     * While this is null, every factory uses its built-in default handle name. Once it is set, all
     * four factories read from it, so a null field in the Strategy gives a null handle name.
     */
    private static Strategy _strategy = null;

    //协议场景编码
    public static void setStrategy(Strategy strategy) {
        _strategy = strategy;
    }
    //endregion

    /**
     * router utils
     */
    @NonNull
    public static Target h5(@NonNull String url) {
        // H5 pages use the nebula handle name.
        return new TargetBuilder().setHandleName(_strategy == null ? "cp://h5" : _strategy.nebula).setPageUrl(url).create();
    }

    @NonNull
    public static Target weex(@NonNull String url) {
        return new TargetBuilder().setHandleName(_strategy == null ? "cp://weex" : _strategy.weex).setPageUrl(url).create();
    }

    @NonNull
    public static Target singleTaskWeex(@NonNull String url) {
        return new TargetBuilder().setHandleName(_strategy == null ? "cp://single-task-weex" : _strategy.singleTaskWeex).setPageUrl(url).create();
    }

    @NonNull
    public static Target windvane(@NonNull String url) {
        return new TargetBuilder().setHandleName(_strategy == null ? "cp://windvane" : _strategy.windvane).setPageUrl(url).create();
    }

    @NonNull
    public static Target toTarget(@NonNull String url) {
        return Targets.target(url);
    }

    //region config
    public static void putSwitcher(String key) {
        // routeSwitcher is a public mutable field, so it is recreated here if a caller has set it
        // to null.
        if (routeSwitcher == null) {
            routeSwitcher = new HostSwitcher();
        }
        routeSwitcher.putSwitchKey(key);
    }

    //endregion

    private static final String SPLIT_KEY = "//:";

    /**
     * Drops everything up to and including the first "//:" and everything from the first "?"
     * onward. For example, "x//:shop/detail?id=1" gives "shop/detail", and null or empty input
     * gives null.
     */
    public static String toKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.contains(SPLIT_KEY)) {
            url = url.substring(url.indexOf(SPLIT_KEY) + SPLIT_KEY.length());
        }
        ;
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf('?'));
        }
        ;
        return url;
    }

    //region weex url prefixes
    /**
     * Weex production environment URL prefix
     */
    public static final String WEEX_ONLINE_PREFIX = "https://cdn.example/mcn/";
    /**
     * Weex daily test environment (without version number) URL prefix
     */
    public static final String WEEX_DAILY_PREFIX = "http://assets-daily.example/mcn/";
    /**
     * Weex daily test environment (with version number) URL prefix
     */
    public static final String WEEX_URL_DAILY = "http://assets-daily.example/mcn/app-courier-weex/";
    //endregion weex url prefixes

}
