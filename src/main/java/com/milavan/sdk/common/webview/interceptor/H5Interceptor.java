package com.milavan.sdk.common.webview.interceptor;

public class H5Interceptor {

}
