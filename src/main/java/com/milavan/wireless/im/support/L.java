package com.milavan.wireless.im.support;

/**
 * Logger used across the IM engine; the host may supply its own through the engine's config.
 */
public interface L {

    int i(String tag, String message);

    int d(String tag, String message);

    int w(String tag, String message);

    int w(String tag, String message, Throwable e);

    int e(String tag, String message);

    int e(String tag, String message, Throwable e);
}
