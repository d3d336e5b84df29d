/* Stand-in for the Weex 2 (MUS) render engine: makes one JS bridge per instance. */
package com.taobao.android.weex_framework;

import java.util.Map;

public interface IWeexJSBridgeFactory {
    IWeexJSBridge create(Map<String, Object> runtimeInfo, MUSInstance instance);
}
