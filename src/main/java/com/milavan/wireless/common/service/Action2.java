/*
 * Callback that receives two typed values in a single call.
 */
package com.milavan.wireless.common.service;

/**
 * 包含 2 个参数的action
 */
public interface Action2<T1 extends Object, T2 extends Object> {
    public void onAction(T1 T1, T2 T2);
}
