/*
 * Describes one key listener: which action and key code to watch, and the callback to run.
 */
package com.milavan.weex.sdk.model;

import com.taobao.weex.bridge.JSCallback;

public class CNWXKeyListen {
    /**
     * Both fields stay -1 until the two-argument constructor or a caller sets them.
     */
    public int action = -1;
    public int keyCode = -1;
    public JSCallback jsCallback;

    public CNWXKeyListen() {
    }

    public CNWXKeyListen(int action, int keyCode) {
        this.action = action;
        this.keyCode = keyCode;
    }

}
