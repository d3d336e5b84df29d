package com.alipay.mobile.nebula.embedviewcommon;

/** Stand-in for the H5 container's listener of a native view embedded in a page (the embedding is the web kernel's, a host). */
public interface H5NewEmbedBaseViewListener {
}
