package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's provider of the option keys the host app answers for the web kernel; registered by the host. */
public interface H5GetOptionProvidedKeyProvider {
    String[] getOptionProvidedKey();
}
