/*
 * A single-method callback that passes one value of type T.
 */
package com.milavan.sdk.common.model;

public interface CNCallback<T> {
    void call(T data);
}
