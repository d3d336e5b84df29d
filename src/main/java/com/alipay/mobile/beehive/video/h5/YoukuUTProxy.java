package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.playerservice.statistics.proxy.UtProxy;

import java.util.Map;

/**
 * Hands the player SDK's analytics events to beehive's log.
 */
public class YoukuUTProxy implements UtProxy.UtWorker {
    @Override
    public void customEvent(String page, String event, String arg, Map<String, String> params) {
        LogUtils.info("YoukuUTProxy", page + " " + event + " " + arg + " " + params);
    }
}
