/* Stand-in for the Weex 2 (MUS) render engine: render callbacks of an instance. */
package com.taobao.android.weex_framework;

public interface IMUSRenderListener {
    void onPrepareSuccess(MUSInstance instance);
    void onRenderSuccess(MUSInstance instance);
    void onRefreshSuccess(MUSInstance instance);
    void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean isFatal);
    void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean isFatal);
    void onForeground(MUSInstance instance);
    void onDestroyed(MUSDKInstance instance);
    void onJSException(MUSInstance instance, int errorCode, String msg);
    void onFatalException(MUSInstance instance, int errorCode, String msg);
}
