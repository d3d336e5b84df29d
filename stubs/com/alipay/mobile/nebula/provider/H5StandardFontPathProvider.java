package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's provider of the folder where the standard font files are downloaded. */
public interface H5StandardFontPathProvider {
    String getStandardFontFolder();
}
