/*
 * Generic response base on mtopsdk's BaseOutDo. The typed data field is returned by both getData
 * and getResult.
 */
package com.milavan.wireless.divine.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class BaseResponse<T> extends BaseOutDo {
    protected T data;

    @Override
    public T getData() {
        return data;
    }

    public T getResult() {
        return data;
    }
}
