package com.milavan.wireless.im.support;

/**
 * 供给类.
 *
 * @param <T> 供货类型.
 */
public interface Supplier<T> {

    T get();

}
