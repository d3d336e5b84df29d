package com.milavan.sdk.top;

import android.content.Context;

import com.litesuits.http.request.param.HttpMethods;

import java.util.TreeMap;

public class TopManager {
    private static HttpEngine httpEngine;

    public static void init(HttpEngine httpEngine) {
        TopManager.httpEngine = httpEngine;
    }

    /**
     * envIndex selects the app key; every request is signed with that same key and context, then
     * POSTed to the TOP REST router (the one the setting "cn.api.url" names, if set).
     */
    public static void init(final Context context, boolean debug, int envIndex, String algorithm) {
        final BlackBoxes3RD blackBox = new BlackBoxes3RD(algorithm);
        final String appKey = blackBox.getAppKeyByIndex(context, envIndex);
        HttpEngine httpEngine = new HttpEngine(context, appKey);
        // This changes the config of the LiteHttp instance already created by the engine,
        // overriding its GET default and debug setting.
        httpEngine.httpConfig()
                .setDefaultHttpMethod(HttpMethods.Post)
                .setDebugged(debug)
                .setBaseUrl(System.getProperty("cn.api.url", "https://eco.taobao.com/router/rest"));
        httpEngine.setTopSign(new ITopSign() {
            @Override
            public String sign(TreeMap<String, String> par) {
                return blackBox.sign(context, appKey, par);
            }
        });
        init(httpEngine);
    }

    public static HttpEngine getHttpEngine() {
        return httpEngine;
    }
}
