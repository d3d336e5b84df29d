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
}
