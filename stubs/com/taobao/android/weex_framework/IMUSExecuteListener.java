/* Stand-in for the Weex 2 (MUS) render engine: script execution callbacks. */
package com.taobao.android.weex_framework;

public interface IMUSExecuteListener {
    void onExecuteSuccess(MUSInstance instance);
    void onExecuteFailed(MUSInstance instance, int errorCode, String msg, boolean isFatal);
}
