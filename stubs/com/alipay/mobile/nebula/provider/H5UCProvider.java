package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's provider of the third-party web kernel's version. */
public interface H5UCProvider {
    String getUCSdkVersion();

    /** Whether the web kernel's files are unpacked and ready; the kernel is a host not in this build. */
    default boolean isUcUnzipped() {
        return false;
    }

    /** The path of the web kernel's native library, or null when it is not installed. */
    String getWebViewCoreSoPath();
}
