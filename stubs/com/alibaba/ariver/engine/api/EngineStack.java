package com.alibaba.ariver.engine.api;

/**
 * Stand-in for the mini-app engine's stack of running engines per engine type. The engines
 * themselves (web kernel, native cube render) are hosts not in this build, so none is running and
 * every lookup answers null.
 */
public class EngineStack {
    private static final EngineStack INSTANCE = new EngineStack();

    public static EngineStack getInstance() {
        return INSTANCE;
    }

    /** The engine of the type started last, or null. */
    public RVEngine getTopProxy(String engineType) {
        return null;
    }

    /** The engine of the type with the instance id, or null. */
    public RVEngine getByInstanceId(String engineType, String instanceId) {
        return null;
    }
}
