/* Stand-in for the Weex 2 (MUS) render engine: a JS bridge that a page calls by name. */
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.bridge.MUSCallback;

public interface IWeexJSBridge {
    void callAsync(String bridgeName, String apiName, String options, Object context, MUSValue params,
                   MUSCallback success, MUSCallback fail, MUSCallback complete);
}
