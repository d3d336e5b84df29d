/*
 * Relays ARouter navigation events to a NavigationCallback, logging each event with its postcard
 * before the call. Each method tolerates a null callback by logging only, so callers can forward
 * events without checking whether a listener was given.
 */
package com.milavan.wireless.sdk.router.ticket;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.milavan.wireless.sdk.router.util.LogUtil;

public class NavCallbackPerformer {

    public static void performNavCallbackOnPrecheck(NavigationCallback callback, Postcard postcard) {
        LogUtil.log("回调执行 [预检查了] (postcard) = " + postcard);
        if (callback != null) {
            callback.onPrecheck(postcard);
        }
    }

    /**
     * A lost route is reported through onDegrade, the name NavigationCallback uses for that event.
     */
    public static void performNavCallbackOnLost(NavigationCallback callback, Postcard postcard) {
         LogUtil.log("回调执行 [未找到] (postcard) = " + postcard);
        if (callback != null) {
            callback.onDegrade(postcard);
        }
    }

    public static void performNavCallbackOnFound(NavigationCallback callback, Postcard postcard) {
        LogUtil.log("回调执行 [找到了] (postcard) = " + postcard);
        if (callback != null) {
            callback.onFound(postcard);
        }
    }

    public static void performNavCallbackOnInterrupt(NavigationCallback callback, Postcard postcard) {
        LogUtil.log("回调执行 [中断了] (postcard) = " + postcard);
        if (callback != null) {
            callback.onInterrupt(postcard);
        }
    }

    public static void performNavCallbackOnArrival(NavigationCallback callback, Postcard postcard) {
        LogUtil.log("回调执行 [抵达了] (postcard) = " + postcard);
        if (callback != null) {
            callback.onArrival(postcard);
        }
    }

    /**
     * Only the error path carries a message, which is logged alongside the postcard and passed on
     * unchanged.
     */
    public static void performNavCallbackOnError(NavigationCallback callback, Postcard postcard, String message) {
        LogUtil.log("回调执行 [出错了] (postcard,msg) = " + postcard + "," + message);
        if (callback != null) {
            callback.onError(postcard, message);
        }
    }
}
