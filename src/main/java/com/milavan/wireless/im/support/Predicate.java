package com.milavan.wireless.im.support;

/**
 * Tests one item.
 *
 * @param <T> item type.
 */
public interface Predicate<T> {

    boolean is(T t);
}
