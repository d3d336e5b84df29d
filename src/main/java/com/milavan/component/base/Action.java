package com.milavan.component.base;

/**
 * 动作接口
 *
 * @param <T>
 */
public interface Action<T> {
    /**
     * Receives the value the action applies to.
     */
    public void onAction(T data);
}
