package com.alipay.mobile.nebula.newembedview;

/** Stand-in for the H5 container's provider of native views embedded in a page (the web kernel's embedding, a host). */
public interface H5NewEmbedViewProvider {
}
