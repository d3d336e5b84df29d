package com.alipay.mobile.nebulax.engine.common;

/** Stand-in for the mini-app engine's common JS bridge of a page (the JS engine is a host); its log tag. */
public class CommonNXBridge {
    public static final String TAG = "NebulaX.AriverEngine:CommonNXBridge";
}
