package com.alipay.mobile.framework.service;

/** Stand-in for the map host's listener of searches on a map view; the screens here only clear it. */
public interface OnSearchListener {
}
