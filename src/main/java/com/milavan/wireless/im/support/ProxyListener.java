package com.milavan.wireless.im.support;

/**
 * A listener that forwards to the listeners added to it.
 *
 * @param <T> listener type.
 */
public interface ProxyListener<T> {

    void addListener(T listener);

    void removeListener(T listener);

    void clear();
}
