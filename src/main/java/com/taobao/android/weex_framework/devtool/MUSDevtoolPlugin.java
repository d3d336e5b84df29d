/*
 * Forwards debug sends and connection checks to the handler held in the static LISTENER slot.
 * While the slot is empty, sends do nothing and the plugin reports not connected. The hint comes
 * from a separate static switch.
 */
package com.taobao.android.weex_framework.devtool;

import java.io.Serializable;

public class MUSDevtoolPlugin implements MUSDevtoolHandler, Serializable {

    public static volatile MUSDevtoolHandler LISTENER;

    public static volatile boolean DEBUG_HINT;

    @Override
    public void handleDebugMessage(String method, String jsonObj) {
        // Copying the volatile into a local means the null check and the call use the same
        // handler, even if another thread clears the slot in between.
        MUSDevtoolHandler l = LISTENER;
        if (l != null) {
            l.handleDebugMessage(method, jsonObj);
        }
    }

    @Override
    public boolean isConnected() {
        MUSDevtoolHandler l = LISTENER;
        if (l != null) {
            return l.isConnected();
        }
        return false;
    }

    @Override
    public boolean isShowDebugHint() {
        return DEBUG_HINT;
    }
}
