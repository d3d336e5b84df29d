package com.alibaba.ariver.app.ipc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the mini-app container's client-side receiver of start messages from the server
 * side. Starting the app early (before its activity asks) is the render engine's, a host not in
 * this build: the requests are logged.
 */
public class ClientMsgReceiver {
    private static final ClientMsgReceiver INSTANCE = new ClientMsgReceiver();

    public static ClientMsgReceiver getInstance() {
        return INSTANCE;
    }

    public void manualStartApp(long startToken, String appId, Bundle startParams, Bundle sceneParams) {
        RVLogger.d("AriverApp:ClientMsgReceiver", "manualStartApp " + appId + "#" + startToken);
    }

    public void manualPreCreateApp(long startToken, String appId, Bundle startParams, Bundle sceneParams) {
        RVLogger.d("AriverApp:ClientMsgReceiver", "manualPreCreateApp " + appId + "#" + startToken);
    }
}
