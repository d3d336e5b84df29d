package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's provider that says whether a page at a file URL may read local files; registered by the host app. */
public interface H5AllowFileAccessProvider {
    boolean allowFileAccess(String url);
}
