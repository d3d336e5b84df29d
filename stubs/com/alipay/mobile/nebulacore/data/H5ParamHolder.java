package com.alipay.mobile.nebulacore.data;

import android.os.Bundle;

/**
 * Stand-in for the H5 core's params of rendering a page inside another page: the in-page render
 * belongs to the page engine, a host not in this build, so no params are added.
 */
public class H5ParamHolder {
    public static void addInPageRenderParam(Bundle startParams, String mainHtmlUrl) {
    }
}
