package com.taobao.android.weex_framework.bridge;

import java.lang.reflect.Type;

/**
 * A native method that page script can call on a receiver.
 */
public interface MUSInvokable<T> {
    Object invoke(T receiver, Object... params) throws Exception;

    Type[] getParameterTypes();

    boolean isRunOnUIThread();
}
