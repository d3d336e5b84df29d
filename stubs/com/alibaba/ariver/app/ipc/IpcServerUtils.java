package com.alibaba.ariver.app.ipc;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the mini-app container's IPC server to the app's client (lite) process. The client
 * processes are the host's; here the app runs in this process, so a time stamp meant for the
 * client's start record is logged.
 */
public class IpcServerUtils {
    public static void addStubToClient(String appId, long startToken, String key, long time) {
        RVLogger.d("AriverApp:IpcServerUtils", "stub " + key + "=" + time + " for " + appId + "#" + startToken);
    }
}
