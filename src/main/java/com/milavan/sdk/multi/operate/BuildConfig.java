package com.milavan.sdk.multi.operate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.milavan.sdk.multi.operate";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.milavan.sdk.multi.operate";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "7.25.3";
  public static final String COURIER_SDK_TYPE = "null";
  public static final String CP_API_ONLINE = "http://gw.api.taobao.com/router/rest";
  public static final String CP_API_PRE_RELEASE = "http://203.0.113.9/top/router/rest";
  public static final String CP_API_DAILY = "http://api.daily.example/router/rest";
  public static final String CP_API_HTTPS_ONLINE = "https://eco.taobao.com/router/rest";
  public static final String CP_API_HTTPS_PRE_RELEASE = "http://203.0.113.9/top/router/rest";
  public static final String CP_API_HTTPS_DAILY = "http://api.daily.example/router/rest";
  public static final String routeConfig = null;
  public static final String FLAVOR = "";
}
