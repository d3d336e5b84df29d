package com.milavan.bgx.net;

import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.wireless.common.service.Action;

/**
 * Wraps an HttpEngine that is created lazily, and runs requests asynchronously through it.
 */
public interface ITopService {

    /**
     * 获取引擎实例
     * 
     * @return
     */
    HttpEngine getHttpEngine();

    /**
     * 后台线程执行请求,结果返回主线程
     * 
     * @param reqParams
     *            api参数
     * @param callback
     *            网络回调
     * @param <T>
     *            返回的内部Entity
     */
    <T> void sendAsync(ApiParam<T> reqParams, final Action<T> callback);
}
