/*
 * Holds mutable static flags that decide whether sends fall back from the keep-alive channel to
 * RPC.
 */
package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.DoradoBuilder;

public class StatusManager {

    // 是否使用长连接
    public static boolean useKeepAliveConnection = true;
    // 超过这次请求没有返回，就认为超时
    public static long timeoutMillis = 10000;

    public static boolean canDegrade = true;

    // 判断是否对长连接做降级
    public static boolean degradeChannel() {
        // With the default values this returns false, because useKeepAliveConnection starts as
        // true.
        return canDegrade
                // 没使用长连接
                && !useKeepAliveConnection
                // RPC通道不能为空
                && DoradoBuilder.getInstance().getRpcChannel() != null;
    }
}
