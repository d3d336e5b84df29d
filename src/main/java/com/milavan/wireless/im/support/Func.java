package com.milavan.wireless.im.support;

/**
 * Maps one item to another.
 *
 * @param <T> source type.
 * @param <R> result type.
 */
public interface Func<T, R> {

    R map(T t);
}
