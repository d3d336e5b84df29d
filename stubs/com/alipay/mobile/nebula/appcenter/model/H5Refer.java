package com.alipay.mobile.nebula.appcenter.model;

/** Stand-in for the H5 container's record of the refer URL, the page the user came from. */
public class H5Refer {
    public static String referUrl;
}
