/*
 * Result callback: a value on success, or an error code and message.
 */
package com.milavan.component.base;

public interface IAction<T> {

    void onSuccess(T t);

    void onFail(String code, String errorMsg);
}
