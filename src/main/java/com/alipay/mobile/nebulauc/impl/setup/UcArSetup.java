package com.alipay.mobile.nebulauc.impl.setup;

/** AR of the web kernel's pages: the kernel's AR module is not carried, so AR stays off. */
public class UcArSetup {
    public static boolean disableAR() {
        return true;
    }

    public static void init() {
    }
}
