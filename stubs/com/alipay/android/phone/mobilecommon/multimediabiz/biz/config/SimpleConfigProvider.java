package com.alipay.android.phone.mobilecommon.multimediabiz.biz.config;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.items.GifConf;

/**
 * Stand-in for the media module's config provider: with no config server, each item keeps its
 * defaults.
 */
public class SimpleConfigProvider {
    private static final SimpleConfigProvider INSTANCE = new SimpleConfigProvider();
    private final GifConf gifConf = new GifConf();

    public static SimpleConfigProvider get() {
        return INSTANCE;
    }

    public GifConf getGifConfig() {
        return gifConf;
    }
}
