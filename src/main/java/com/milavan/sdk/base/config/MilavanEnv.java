package com.milavan.sdk.base.config;

/**
 * The server environment the app runs against.
 */
public enum MilavanEnv {
    ONLINE,
    PRE_ONLINE,
    DAILY
}
