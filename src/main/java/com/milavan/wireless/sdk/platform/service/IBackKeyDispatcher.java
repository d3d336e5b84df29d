package com.milavan.wireless.sdk.platform.service;

/**
 * Implementations decide whether the back key is consumed before the default handling runs.
 */
public interface IBackKeyDispatcher {

    /**
     * 是否拦截 返回键
     *
     * @param isIntercept
     */
    void setInterceptBack(boolean isIntercept);
}
