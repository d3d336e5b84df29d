package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's provider of fonts bundled with the app: the asset path that serves a font url, or null. */
public interface H5NativeFontProvider {
    String getLocalFontPathByUrl(String url);
}
