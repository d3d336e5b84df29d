package com.milavan.umbra.common.bridge.listener;

import com.milavan.umbra.common.bridge.pool.AsynEventException;

/**
 * Callbacks for one request: before, loading, then a result or an error, with the request data and
 * id.
 */
public interface IBaseVListener<P, V> {

    /**
     * Called before the request is handled.
     *
     * @param requestId
     */
    public void beforeHandlerMessage(P data, int requestId);

    /**
     * Called with the result of the request.
     *
     * @param requestId
     * @param result
     */
    public void onHandlerResult(P data, int requestId, V result);

    /**
     * Called while the request is loading.
     *
     * @param requestId
     */
    public void onLoading(P data, int requestId);

    /**
     * Called when the request has failed.
     *
     * @param requestId
     * @param exc
     */
    public void onError(P data, int requestId, String tipMsg, final AsynEventException exc);
}
