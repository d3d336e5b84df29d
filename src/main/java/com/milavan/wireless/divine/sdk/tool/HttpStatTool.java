/*
 * Static switch for HTTP stat simple mode, plus a hook that hands a request record built by the
 * caller to the HTTP stat plugin.
 */
package com.milavan.wireless.divine.sdk.tool;

import com.milavan.wireless.divine.plugin.HttpStatPlugin;
import com.milavan.wireless.divine.plugin.NetPlugin;

/**
 * HTTP统计工具
 *
 */
public class HttpStatTool {
    /**
     * 是否开启HttpStat简历模式，即本端模式
     */
    private static boolean enableSimpleMode;

    public static boolean isEnableSimpleMode() {
        return enableSimpleMode;
    }

    /**
     * 是否开启HttpStat简历模式，即本端模式
     */
    public static void setEnableSimpleMode(boolean simpleMode) {
        HttpStatTool.enableSimpleMode = simpleMode;
    }

    /**
     * 手动添加HTTP请求路上， 如自建HTTP服务器。
     *
     * @param info
     */
    public static void httpHit(NetPlugin.NetInfo info) {
        // Passes the record straight to netStat on the HttpStatPlugin singleton; no null check is
        // made here.
        HttpStatPlugin.instance().netStat(info);
    }
}
