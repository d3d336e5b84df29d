/*
 * Contract for running an action on a value and returning a boolean.
 */
package com.milavan.one.hybrid.common.base;

public interface IAction<T> {
    /**
     * 执行方法
     *
     * @param t
     * @return
     */
    boolean action(T t);
}
