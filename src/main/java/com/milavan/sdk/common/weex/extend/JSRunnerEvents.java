/*
 * Groups event-name strings for the JS runner, one nested class per feature: Wi-Fi handover status
 * and environment-info collection results.
 */
package com.milavan.sdk.common.weex.extend;

public class JSRunnerEvents {

    /*WiFi交接阶段*/
    public static class WifiHandoverEvent {
        //设置交接状态
        public final static String Event_setWifiHandoverStatus = "setWifiHandoverStatus";
    }

    public static class EnvironmentInfoEvent {
        //获取环境信息后回调事件
        public final static String Event_onCollectResult = "onCollectResult";
    }



}
