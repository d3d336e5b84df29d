package com.alipay.mobile.nebulax.integration.internal;

/** Stand-in for the container integration's constants: whether it is a debug build of the container. */
public class Constant {
    public static final boolean DEBUG = false;
}
