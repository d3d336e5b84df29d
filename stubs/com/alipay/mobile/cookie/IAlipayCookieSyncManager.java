package com.alipay.mobile.cookie;

/** Stand-in for the container's pluggable cookie sync manager interface. */
public interface IAlipayCookieSyncManager {
}
