package com.milavan.wireless.hybridx.framework.he;

/**
 * One of the two methods is called, depending on the outcome.
 */
public interface CallBack<T> {

    /**
     * 成功回调
     * @param response
     */
    void onSuccess(T response);

    /**
     * 失败回调
     * @param code 错误码
     * @param msg 错误信息
     */
    void onError(int code,String msg);
}
