package com.alibaba.ariver.engine.api;

/** Stand-in for the mini-app container's render engine of an app (a host: the JS/web kernel); only the members its callers use. */
public interface RVEngine {
    /** The bridge that routes the engine's JS API calls to native handlers. */
    com.alibaba.ariver.engine.api.bridge.NativeBridge getBridge();

    /** The render shown on top. */
    Render getTopRender();

    /** The params the engine's app was started with. */
    android.os.Bundle getStartParams();

    /** The id the engine instance is known by. */
    String getInstanceId();

    /** The node (app) the engine runs for. */
    com.alibaba.ariver.kernel.api.node.Node getNode();

    /** Finds the engine's renders by id. */
    com.alibaba.ariver.engine.api.bridge.EngineRouter getEngineRouter();

    /** The id of the app the engine runs. */
    String getAppId();

    /** The engine's kind (a name of nebulax.engine.api.EngineType), null when it names none. */
    default String getEngineType() {
        return null;
    }

    /** Loads the engine's native parts; the callback hears whether that worked. */
    void setup(android.os.Bundle startParams, android.os.Bundle sceneParams, com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback callback);

    /** Starts the engine for its app; the callback hears whether that worked. */
    void init(com.alibaba.ariver.engine.api.bridge.model.InitParams params, com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback callback);

    boolean isReady();

    /** Makes the render of a page node. */
    Render createRender(android.app.Activity activity, com.alibaba.ariver.kernel.api.node.Node node, com.alibaba.ariver.engine.api.bridge.model.CreateParams params);

    /** Makes (or hands over) the JS worker of the app for the worker script. */
    Worker createWorker(android.content.Context context, com.alibaba.ariver.kernel.api.node.Node node, String url, String usageTag);

    void destroy();

    boolean isDestroyed();
}
