package com.alipay.mobile.nebulax.integration.internal;

/** Stand-in for the mini-app container's build constants: a release build. */
public class Constant {
    public static final boolean DEBUG = false;
}
