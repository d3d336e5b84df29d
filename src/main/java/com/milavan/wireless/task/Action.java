/*
 * Declares a one-method callback that receives a single value of type T.
 */
package com.milavan.wireless.task;

public interface Action<T> {
    void onAction(T t);
}
