package com.milavan.wireless.im.data;

/**
 * Server environment the engine works against.
 */
public enum EnvType {
    DEV,
    DAILY,
    PRE,
    ONLINE
}
