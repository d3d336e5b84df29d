package com.antfin.cube.platform.handler;

import java.util.Map;

/** Stand-in for the native cube render engine's listener of its internal events. */
public interface ICKEventListener {
    void event(String eventType, String subType, String message, Map<String, Object> params);
}
