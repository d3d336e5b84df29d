/*
 * A listener that also supplies the request condition and does the work for a request, which may
 * throw.
 */
package com.milavan.umbra.common.bridge.listener;

public interface IAsynListener<Cond, Resp> extends IBaseVListener<Cond, Resp> {

    Cond getCondition();

    Resp onExecute(int requestId, Cond cond) throws Throwable;
}
