package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's provider of the older embedded native views of a page (the web kernel's embedding, a host). */
public interface H5EmbededViewProvider {
}
