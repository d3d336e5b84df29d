package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;

/** Stand-in for the mini-app engine's bridge that routes a JS API call to the native handlers (a host: given by the engine). */
public interface NativeBridge {
    void sendToNative(NativeCallContext context, SendToNativeCallback callback);

    /** needPermission false skips the permission check, for a call already checked once. */
    void sendToNative(NativeCallContext context, SendToNativeCallback callback, boolean needPermission);
}
