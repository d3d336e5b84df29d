package com.alibaba.ariver.remotedebug.utils;

import com.alibaba.ariver.app.api.Page;

/**
 * Stand-in for the mini-app container's remote debugging of a page: the remote debug server (the
 * developer's IDE) and the debug panel are hosts not in this build, so no page is connected and no
 * panel exists; messages have nowhere to go.
 */
public class RemoteDebugUtils {
    public static boolean isRemoteDebugConnected(Page page) {
        return false;
    }

    public static void exitRemoteDebug(Page page) {
    }

    public static boolean isDebugPanelExists(Page page) {
        return false;
    }

    public static void sendMessageToRemoteDebugOrVConsole(Page page, String type, String content) {
    }
}
