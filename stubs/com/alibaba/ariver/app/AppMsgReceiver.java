package com.alibaba.ariver.app;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;

/**
 * Stand-in for the mini-app container's receiver of the messages its server side sends to a running
 * app. The server side (prepare in another process) is a host not in this build, so the base only
 * logs what arrives.
 */
public class AppMsgReceiver {
    protected final AppNode appNode;

    public AppMsgReceiver(AppNode appNode) {
        this.appNode = appNode;
    }

    public void handleMessage(IpcMessage ipcMessage) {
        RVLogger.d("AriverApp:AppMsgReceiver", "handleMessage " + (ipcMessage.bizMsg == null ? null : ipcMessage.bizMsg.what));
    }
}
