package com.ali.user.mobile.model;

/** Stand-in for the sign-in SDK's request to open one of its web pages. */
public class UrlParam {
    public String url;
    public int requestCode;
}
