package com.antfin.cube.cubebridge.api;

import android.os.HandlerThread;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.JSEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native cube render engine's link to a worker's JS contexts (the native engine
 * is not in this build): it keeps, per app instance, the contexts attached to it until detached.
 */
public class CKJSContextProxy {
    private static final Map<String, JSContext> APPX_CONTEXTS = new ConcurrentHashMap<>();
    private static final Map<String, JSContext> BIZ_CONTEXTS = new ConcurrentHashMap<>();

    public static void onAttachJSContext(String appInstanceId, HandlerThread jsThread, JSEngine engine, JSContext context, boolean isAppx) {
        (isAppx ? APPX_CONTEXTS : BIZ_CONTEXTS).put(appInstanceId, context);
    }

    public static void onDetachJSContext(String appInstanceId, JSContext context) {
        APPX_CONTEXTS.remove(appInstanceId);
        BIZ_CONTEXTS.remove(appInstanceId);
    }

    /** Told when a context has run its start script; the native engine would start drawing. */
    public static void onAfterEvaluateScript(JSEngine engine, JSContext context, boolean success) {
    }
}
