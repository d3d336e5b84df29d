/*
 * Singleton that builds the network event map from a NetInfo and uploads it. HttpStatTool decides
 * whether simple mode drops the payloads of successful requests.
 */
package com.milavan.wireless.divine.plugin;

import com.milavan.wireless.divine.sdk.tool.HttpStatTool;

import java.util.concurrent.Executors;

public class HttpStatPlugin extends NetPlugin {
    private static HttpStatPlugin statPlugin = new HttpStatPlugin();

    private HttpStatPlugin() {
        // With eventTime 0, each event is stamped with its upload time rather than with the
        // singleton's creation time.
        eventTime = 0;
        scheduledExecutorService = Executors.newScheduledThreadPool(5);
    }

    public static HttpStatPlugin instance() {
        return statPlugin;
    }

    public void netStat(NetInfo netInfo) {
        upload(getMap(netInfo, HttpStatTool.isEnableSimpleMode()));
    }

    @Override
    String getPluginName() {
        return "HttpStatPlugin";
    }
}
