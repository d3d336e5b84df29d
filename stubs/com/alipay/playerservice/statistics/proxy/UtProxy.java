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

    /** The analytics device id; no analytics host here, so none. */
    public String getDeviceId() {
        return "";
    }

    /** Where the SDK's analytics events go once the client has set up the proxy. */
    public interface UtWorker {
        void customEvent(String page, String event, String arg, Map<String, String> params);
    }

    private UtWorker worker;

    public static UtProxy a() {
        return getInstance();
    }

    /** Sets up the proxy with the client's code, product, version, address and device id. */
    public void a(String ccode, String productId, String appVersion, String clientIp, String utdid, UtWorker worker) {
        this.worker = worker;
        Logger.d("UtProxy", "init " + ccode + " " + productId + " " + appVersion);
    }

    /** Sends an event through the client's worker, if one is set. */
    public void send(String page, String event, String arg, Map<String, String> params) {
        customEvent(page, event, arg, params);
        if (worker != null) {
            worker.customEvent(page, event, arg, params);
        }
    }
}
