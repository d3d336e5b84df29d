package com.milavan.wireless.behavior.phone;

/**
 * Lets the host app hand its latest position to PhoneManager; null when it has none.
 */
public interface LoacationAdapter {
    Location getLocation();
}
