/*
 * Generic single-method mapping, where handle turns a T into an R.
 */
package com.milavan.one.hybrid.common.base;

public interface IFunction<T, R> {
    /**
     * 获取结果
     *
     * @param t
     * @return
     */
    R handle(T t);
}
