package com.milavan.wireless.im.support;

import java.io.Serializable;
import java.util.Map;

/**
 * Sends an in-app broadcast with the given action and extras.
 */
public interface Broadcast {

    void sendBroadcast(String action, Map<String, Serializable> data);
}
