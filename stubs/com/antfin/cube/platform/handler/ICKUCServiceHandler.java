package com.antfin.cube.platform.handler;

/** Stand-in for the native render engine's handler that locates the web kernel's JS library. */
public interface ICKUCServiceHandler {
    String getWebViewUCLibraryPath();

    boolean unzipJSILibrary();

    boolean removeJSILibrary();

    int verifyJSILibrary(String path);
}
