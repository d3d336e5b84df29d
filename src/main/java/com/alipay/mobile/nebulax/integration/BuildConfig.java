package com.alipay.mobile.nebulax.integration;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.mobile.nebulaintegration";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 200;
    public static final String VERSION_NAME = "2.0.0";
    public static final String BUNDLE_NAME = "mobile-nebulaintegration";
    public static final String BUNDLE_VERSION = "1.0.0.201105172652";
}
