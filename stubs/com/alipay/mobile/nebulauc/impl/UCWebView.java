package com.alipay.mobile.nebulauc.impl;

/** Stand-in for the UCWebView of the outside mini-app container SDK; only the members its callers use. */
public class UCWebView {
}
