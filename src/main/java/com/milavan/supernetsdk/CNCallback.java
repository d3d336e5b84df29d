/*
 * Receives a request's result: optional cached data, then success or failure.
 */
package com.milavan.supernetsdk;

public abstract class CNCallback<T> {

    public void onCache(T response){
        //有缓存，优先使用该数据
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(int code, String msg);
}
