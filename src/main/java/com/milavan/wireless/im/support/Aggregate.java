package com.milavan.wireless.im.support;

/**
 * Folds one item into the running result.
 *
 * @param <T> item type.
 */
public interface Aggregate<T> {

    T join(T item, T result);
}
