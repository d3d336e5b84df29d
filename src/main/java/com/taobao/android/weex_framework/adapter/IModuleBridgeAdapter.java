package com.taobao.android.weex_framework.adapter;

import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;

public interface IModuleBridgeAdapter {
    /**
     * Weex modules SDK forward method to weex_bridge.
     * @param module The name of module to be invoked
     * @param method The name of method to be invoked
     * @param args Arguments to invoke the method
     * @param instance The MUSInstance invoke the module method
     * @return This return value need to be converted by caller
     */
    Object forward(String module, String method, MUSValue[] args, MUSInstance instance);

    /**
     * Returns a module's method map by name. MUSCommonBridge registers the module only when this
     * is non-empty.
     */
    String moduleMethodMapsWithName(String module);
}
