package com.alipay.android.phone.inside.framework.service;

/** Stand-in for the inside SDK's service contract: started with parameters, answering a result. */
public interface IInsideService<P, R> {
    void start(P params) throws Exception;

    void start(IInsideServiceCallback<R> callback, P params);

    R startForResult(P params) throws Exception;
}
