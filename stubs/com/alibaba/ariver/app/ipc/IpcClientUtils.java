package com.alibaba.ariver.app.ipc;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the mini-app container's IPC client to the server side of an app. The server side
 * runs in this process and keeps no state for these messages, so they are logged.
 */
public class IpcClientUtils {
    public static void sendMsgToServerByApp(App app, int what, Bundle data) {
        RVLogger.d("AriverApp:IpcClientUtils", "sendMsgToServer " + what + " " + (app == null ? null : app.getAppId()) + " " + data);
    }
}
