package com.taobao.android.weex_framework.platform;

import com.taobao.android.weex_framework.bridge.MUSInvokable;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Calls one annotated component method by reflection; knows whether it must run on the UI thread.
 */
public class MethodInvoker implements MUSInvokable<Object> {
    private final Method method;
    private final boolean runOnUIThread;

    public MethodInvoker(Method method, boolean runOnUIThread) {
        this.method = method;
        this.runOnUIThread = runOnUIThread;
    }

    @Override
    public Object invoke(Object receiver, Object... params) throws Exception {
        return method.invoke(receiver, params);
    }

    @Override
    public Type[] getParameterTypes() {
        return method.getGenericParameterTypes();
    }

    @Override
    public boolean isRunOnUIThread() {
        return runOnUIThread;
    }
}
