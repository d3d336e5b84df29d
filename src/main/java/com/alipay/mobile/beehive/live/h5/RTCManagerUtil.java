/*
 * Looks up an RTCManager class by name and caches it in a static field, then calls its static
 * getPusherWorker(String) through reflection to obtain a push worker. Any failure in loading,
 * lookup, invocation or the cast is logged and yields null.
 */
package com.alipay.mobile.beehive.live.h5;

import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

public class RTCManagerUtil {

    /**
     * Null until the first successful load; a failed load leaves it null, so the next call tries
     * again.
     */
    public static Class rtcManagerClass;

    // Obtains the pusher worker from RTCManager via reflection.
    public static H5BaseEmbedView createPusherWorker(String id) {
        H5BaseEmbedView worker = null;
        try {
            loadRtcManagerClass();
            if (rtcManagerClass != null) {
                // invoke gets a null target because getPusherWorker is called as a static method.
                worker = (H5BaseEmbedView) rtcManagerClass.getMethod("getPusherWorker", String.class).invoke(null, id);
            }
        } catch (Throwable e) {
            LogUtils.b("RTCManagerUtil", new Throwable("Record getPusherWorker exception.", e));
        }
        LogUtils.e("RTCManagerUtil", "getPusherWorker return  = " + worker);
        return worker;
    }

    private static void loadRtcManagerClass() throws ClassNotFoundException {
        if (rtcManagerClass == null) {
            rtcManagerClass = Class.forName("com.alipay.mobile.beehive.rtcroom.h5.RTCManager");
        }
    }
}
