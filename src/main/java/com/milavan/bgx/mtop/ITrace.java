/*
 * Exposes a readable and writable trace identifier string.
 */
package com.milavan.bgx.mtop;

public interface ITrace {
    String getTraceId();

    void setTraceId(String traceId);
}
