package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the push channel SDK's client (persistent connection to the push server). No
 * server is reached: binding answers the receiver from what was sent, and a send returns its data
 * id without any reply arriving.
 */
public class ACCSClient {
    private static final Map<String, ACCSClient> CLIENTS = new HashMap<>();
    private static int environment;

    private final String tag;
    private IAppReceiver receiver;
    private String userId;
    private ILoginInfo loginInfo;

    private ACCSClient(String tag) {
        this.tag = tag;
    }

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null) {
            throw new AccsException("config null");
        }
        if (!CLIENTS.containsKey(config.getTag())) {
            CLIENTS.put(config.getTag(), new ACCSClient(config.getTag()));
        }
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = CLIENTS.get(tag);
        if (client == null) {
            throw new AccsException("client of tag " + tag + " not initialized");
        }
        return client;
    }

    /** The client for an app key's secrets in one environment, made on first use. */
    public static synchronized ACCSClient getAccsClient(Context context, AppkeyInfo appkeyInfo, int env) {
        String key = "appkey-" + env;
        ACCSClient client = CLIENTS.get(key);
        if (client == null) {
            client = new ACCSClient(key);
            CLIENTS.put(key, client);
        }
        return client;
    }

    static synchronized ACCSClient defaultClient() {
        ACCSClient client = CLIENTS.get("default");
        if (client == null) {
            client = new ACCSClient("default");
            CLIENTS.put("default", client);
        }
        return client;
    }

    public void bindApp(String channel, IAppReceiver receiver) {
        this.receiver = receiver;
        if (receiver != null) {
            receiver.onBindApp(200);
        }
    }

    public void bindUser(String userId) {
        this.userId = userId;
        if (receiver != null) {
            receiver.onBindUser(userId, 200);
        }
    }

    public void unbindUser() {
        this.userId = null;
        if (receiver != null) {
            receiver.onUnbindUser(200);
        }
    }

    public void setLoginInfo(ILoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String sendData(ACCSManager.AccsRequest request) {
        if (request.dataId == null) {
            request.dataId = UUID.randomUUID().toString();
        }
        return request.dataId;
    }

    public String sendData(Context context, ACCSManager.AccsRequest request) {
        return sendData(request);
    }

    public String sendRequest(ACCSManager.AccsRequest request) {
        return sendData(request);
    }
}
