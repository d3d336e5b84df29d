/* Stand-in for the Weex 2 (MUS) render engine: turns the values a page passed into the parameters of a module method. */
package com.taobao.android.weex_framework.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

import java.lang.reflect.Type;

public class NativeInvokeHelper {
    private final MUSDKInstance instance;

    public NativeInvokeHelper(MUSDKInstance instance) {
        this.instance = instance;
    }

    public Object[] convert(Type[] paramTypes, MUSValue[] args) {
        Object[] params = new Object[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            MUSValue v = args != null && i < args.length ? args[i] : null;
            Type t = paramTypes[i];
            if (t == MUSCallback.class) {
                params[i] = v != null && v.isFunction()
                        ? new SimpleMUSCallback(instance, v.getFunctionId(), instance.getExecuteContext()) : null;
            } else if (t == MUSValue.class) {
                params[i] = v;
            } else if (MUSValue.isNill(v)) {
                params[i] = t instanceof Class && ((Class<?>) t).isPrimitive() ? TypeUtils.cast(0, t, null) : null;
            } else if (t == String.class) {
                params[i] = v.getStringValue();
            } else {
                Object raw = v.toJavaObject();
                if (raw instanceof String && !v.isString()) {
                    raw = JSON.parse((String) raw);
                }
                params[i] = TypeUtils.cast(raw, t, null);
            }
        }
        return params;
    }
}
