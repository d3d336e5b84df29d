package com.alipay.android.phone.inside.framework.service;

/** Stand-in for the inside SDK's service callback (its spelling kept). */
public interface IInsideServiceCallback<R> {
    void onComplted(R result);
}
