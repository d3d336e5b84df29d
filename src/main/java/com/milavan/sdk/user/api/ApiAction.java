/*
 * Exposes one request object through the shared HTTP engine in four ways: a blocking call that
 * returns the wrapped result, a start action, and two chainable actions. Each path hands this same
 * object to the engine, so its fields must be set before the call runs.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;

import workflow.action.Action;
import workflow.action.StartAction;

/**
 * Top 服务API；
 * 混合请求，可以优化回调函数，
 * 既可以同步调用，也可以异步调用
 */
public abstract class ApiAction<T> extends ApiParam<T> {

    /**
     * 建立连接，返回连接结果
     */
    public TopDataWrap<T> connect() {
        return TopServiceManager.getHttpEngine().connectOptData(this);
    }

    /***
     * 建立一个启动动作
     */
    public StartAction<TopDataWrap<T>> startAction() {
        return TopServiceManager.getHttpEngine().createDataAction(this);
    }

    /***
     * 建立一个数据动作
     */
    public <P> Action<P, TopDataWrap<T>> action() {
        return new Action<P, TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> call(P p) {
                // The incoming value p is ignored. The action only uses it to fit a chain, and it
                // always sends the enclosing request.
                return TopServiceManager.getHttpEngine().connectOptData(ApiAction.this);
            }
        };
    }

    /***
     * 建立一个详细数据动作
     */
    public <P> Action<P, TopData<T>> fullAction() {
        return new Action<P, TopData<T>>() {
            @Override
            public TopData<T> call(P p) {
                return TopServiceManager.getHttpEngine().connect(ApiAction.this);
            }
        };
    }

}
