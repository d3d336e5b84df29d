package com.alipay.playerservice.statistics.proxy;

import com.alipay.player.util.Logger;

import java.util.Map;

/** Stand-in for the player SDK's analytics proxy (analytics upload is a host): events go to the player log. */
public class UtProxy {
    private static final UtProxy INSTANCE = new UtProxy();

    public static UtProxy getInstance() {
        return INSTANCE;
    }

    public void customEvent(String page, String event, String arg, Map<String, String> params) {
        Logger.d("UtProxy", event + " " + params);
    }
}
