package com.milavan.wireless.sdk.tracker;

import java.util.Map;

/**
 * Parameters the host adds to every hit (user, app, device), read at each hit.
 */
public interface IGlobalParams {
    Map<String, String> getGlobalParams();
}
