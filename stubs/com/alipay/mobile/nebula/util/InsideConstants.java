package com.alipay.mobile.nebula.util;

/** Stand-in for the inside SDK's constants: its version, set by the SDK's start. */
public class InsideConstants {
    public static String VERSION = "";
}
