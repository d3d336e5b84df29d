/*
 * Contract for the debug message sink: send a method with a JSON string, and report the connection
 * and debug-hint state.
 */
package com.taobao.android.weex_framework.devtool;

public interface MUSDevtoolHandler {

    void handleDebugMessage(String method, String jsonObj);

    boolean isConnected();

    boolean isShowDebugHint();
}
