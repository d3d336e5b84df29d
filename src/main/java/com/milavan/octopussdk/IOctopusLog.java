package com.milavan.octopussdk;

import java.util.Map;

/**
 * Tracking hook of the SDK; the host app sends the hits to its analytics. params may be null.
 */
public interface IOctopusLog {
    void hit(String actionName, String pageName, Map<String, String> params);
}
