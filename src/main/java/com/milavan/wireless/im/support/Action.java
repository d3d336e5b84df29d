package com.milavan.wireless.im.support;

/**
 * A step run on one item.
 *
 * @param <T> item type.
 */
public interface Action<T> {

    void done(T t);
}
