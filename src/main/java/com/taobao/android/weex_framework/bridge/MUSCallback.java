package com.taobao.android.weex_framework.bridge;

/**
 * Interface for async  method calls.
 */

public interface MUSCallback {
    // for Object array or List
    void invoke(Object... data);
    /**
     * Variant of invoke for callbacks that stay alive after the call.
     */
    void invokeAndKeepAlive(Object... data);

    // after invoke(...) or release need to call once
    void release();
}
