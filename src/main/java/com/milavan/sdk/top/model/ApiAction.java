/*
 * Lets an ApiParam subclass send itself through the engine registered in TopManager, either
 * directly or as a workflow action.
 */
package com.milavan.sdk.top.model;

import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.TopManager;

import workflow.action.Action;
import workflow.action.StartAction;

public abstract class ApiAction<T> extends ApiParam<T> {
    /**
     * Reads TopManager's static engine on each call, so TopManager.init must have run before any
     * request is made.
     */
    protected HttpEngine getEngin() {
        return TopManager.getHttpEngine();
    }

    public TopDataWrap<T> connect() {
        return getEngin().connectOptData(this);
    }

    public StartAction<TopDataWrap<T>> startAction() {
        return getEngin().createDataAction(this);
    }

    /**
     * The input p is ignored; the request depends only on this object's fields.
     */
    public <P> Action<P, TopDataWrap<T>> action() {
        return new Action<P, TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> call(P p) {
                return getEngin().connectOptData(ApiAction.this);
            }
        };
    }

    public <P> Action<P, TopData<T>> fullAction() {
        return new Action<P, TopData<T>>() {
            @Override
            public TopData<T> call(P p) {
                return getEngin().connect(ApiAction.this);
            }
        };
    }
}
