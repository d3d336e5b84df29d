package com.milavan.sdk.async_task.constants;

/**
 * Kind of network the device is on, as NetStatusDetector reports it.
 */
public enum NetworkType {
    NETWORK_NO,
    NETWORK_2G,
    NETWORK_3G,
    NETWORK_4G,
    NETWORK_5G,
    NETWORK_WIFI,
    NETWORK_UNKNOWN
}
