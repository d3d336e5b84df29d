package com.milavan.component.base;

import com.milavan.bgx.mtop.ITrace;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * A gateway response body that also keeps the trace id of the call (CNMtopDOParser sets it).
 */
public abstract class TraceResponse extends BaseOutDo implements ITrace {
    private String traceId;

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
