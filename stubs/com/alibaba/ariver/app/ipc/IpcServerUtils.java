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

    /** Sends a message of the kind (what) to the app's client side; the client runs in this process, where its receiver is the app's. */
    public static void sendMsgToClient(String appId, long startToken, int what, android.os.Bundle data) {
        RVLogger.d("AriverApp:IpcServerUtils", "sendMsgToClient " + what + " " + appId + "#" + startToken + " " + data);
        com.alibaba.ariver.app.api.App app = com.alibaba.ariver.kernel.common.RVProxy.get(com.alibaba.ariver.app.api.AppManager.class).findAppByToken(startToken);
        if (app instanceof com.alibaba.ariver.app.AppNode && ((com.alibaba.ariver.app.AppNode) app).getAppMsgReceiver() != null) {
            android.os.Message message = android.os.Message.obtain();
            message.what = what;
            message.setData(data);
            ((com.alibaba.ariver.app.AppNode) app).getAppMsgReceiver().handleMessage(ipcMessage(message));
        }
    }

    private static com.alibaba.ariver.kernel.ipc.IpcMessage ipcMessage(android.os.Message message) {
        com.alibaba.ariver.kernel.ipc.IpcMessage ipcMessage = new com.alibaba.ariver.kernel.ipc.IpcMessage();
        ipcMessage.bizMsg = message;
        return ipcMessage;
    }
}
