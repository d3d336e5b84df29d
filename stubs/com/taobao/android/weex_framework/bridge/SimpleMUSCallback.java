/* Stand-in for the Weex 2 (MUS) render engine: a JS function handed to native code, called back through its instance. */
package com.taobao.android.weex_framework.bridge;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.util.MUSUtils;

public class SimpleMUSCallback implements MUSCallback {
    private final MUSDKInstance instance;
    private final int functionId;
    private final Object executeContext;
    private boolean released;

    public SimpleMUSCallback(MUSDKInstance instance, int functionId, Object executeContext) {
        this.instance = instance;
        this.functionId = functionId;
        this.executeContext = executeContext;
    }

    private MUSValue[] toValues(Object... data) {
        MUSValue[] values = new MUSValue[data == null ? 0 : data.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = MUSUtils.castToMUSValue(data[i]);
        }
        return values;
    }

    @Override
    public void invoke(Object... data) {
        if (released) {
            return;
        }
        instance.setExecuteContext(executeContext);
        instance.invokeCallback(functionId, toValues(data), false);
        released = true;
    }

    @Override
    public void invokeAndKeepAlive(Object... data) {
        if (released) {
            return;
        }
        instance.setExecuteContext(executeContext);
        instance.invokeCallback(functionId, toValues(data), true);
    }

    @Override
    public void release() {
        released = true;
    }
}
