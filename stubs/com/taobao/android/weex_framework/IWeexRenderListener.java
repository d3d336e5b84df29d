/* Stand-in for the Weex 2 (MUS) render engine: render callbacks with JS log output. */
package com.taobao.android.weex_framework;

public interface IWeexRenderListener extends IMUSRenderListener {
    void onJSLog(MUSInstance instance, int level, String log);
}
