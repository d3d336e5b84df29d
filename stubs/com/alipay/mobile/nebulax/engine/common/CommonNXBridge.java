package com.alipay.mobile.nebulax.engine.common;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the mini-app engine's common JS bridge of an app's engine (the JS API handlers are
 * the container host's, not in this build): a native call is logged and gets no answer.
 */
public class CommonNXBridge implements NativeBridge {
    public static final String TAG = "NebulaX.AriverEngine:CommonNXBridge";
    private final Node node;

    public CommonNXBridge(Node node) {
        this.node = node;
    }

    @Override
    public void sendToNative(NativeCallContext context, SendToNativeCallback callback) {
        sendToNative(context, callback, true);
    }

    @Override
    public void sendToNative(NativeCallContext context, SendToNativeCallback callback, boolean needPermission) {
        RVLogger.d(TAG, "native call " + context.getName() + " on " + node + ": no handler in this build");
    }
}
