/*
 * Callback that receives any number of results as one varargs array.
 */
package com.milavan.wireless.sdk.platform.event;

/**
 * @描述：事件回调
 */
public interface ICallBack {

    void call(Object... results);
}
