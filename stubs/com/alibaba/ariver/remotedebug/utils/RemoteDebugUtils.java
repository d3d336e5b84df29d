package com.alibaba.ariver.remotedebug.utils;

import com.alibaba.ariver.app.api.Page;

/**
 * Stand-in for the mini-app container's remote-debug helper. Remote debugging connects the app to
 * a debug server and a debug panel that this build has not, so no page is ever connected and there
 * is no panel to send to.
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
