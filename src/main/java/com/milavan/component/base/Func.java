/*
 * Callback that takes a value of one type and a message of another.
 */
package com.milavan.component.base;

public interface Func<T, Q> {

    void onFun(T data, Q msg);
}
