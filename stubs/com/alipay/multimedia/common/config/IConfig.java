package com.alipay.multimedia.common.config;

/** Stand-in for the multimedia library's config item held by the config center: it takes over a newer copy's values. */
public interface IConfig {
    Object update(Object newer);
}
