/* Stand-in for the Weex 2 (MUS) render engine: the record/replay hooks of the debug watch adapter. */
package com.taobao.android.weex_framework.util;

import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.adapter.IMUSWeexWatchAdapter;

public class WeexWatchUtil {
    public static void recordInput(int instanceId, String method, Object... args) {
        IMUSWeexWatchAdapter adapter = MUSDKManager.getInstance().getWeexWatchAdapter();
        if (adapter != null) {
            adapter.recordInput(instanceId, method, args);
        }
    }

    public static boolean isInterceptModuleMethod(MUSValue name, MUSValue method, MUSValue[] args) {
        IMUSWeexWatchAdapter adapter = MUSDKManager.getInstance().getWeexWatchAdapter();
        return adapter != null && adapter.interceptCallMethod(name);
    }

    public static MUSValue exportInvoke(MUSValue[] args) {
        IMUSWeexWatchAdapter adapter = MUSDKManager.getInstance().getWeexWatchAdapter();
        return adapter == null ? null : MUSUtils.castToMUSValue(adapter.exportInvoke(args));
    }
}
