package com.alipay.mobile.nebulax.integration.internal;

/** Stand-in for the container integration's constants: whether it logs for debugging. */
public class Constant {
    public static final boolean DEBUG = false;
}
