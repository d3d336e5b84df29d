/*
 * Immutable, serializable node in a back-trace chain: it records a page, optional extra text and
 * one stack frame, links to the node before it, and shares one trace id with every node in its
 * chain.
 */
package com.alipay.android.phone.fulllinktracker.api.data;

import java.io.Serializable;

/**
 * 逆向追踪信息
 */
public final class FLBackTrace implements Serializable {

    private static final long serialVersionUID = 6992337162326171043L;
    /**
     * 页面id
     */
    public final String pageId;
    /**
     * 业务扩展内容（可空）
     */
    public final String ext;
    /**
     * 堆栈快照，方法与行数
     */
    public final StackTraceElement stackTrace;
    /**
     * 前一个方法调用追踪
     */
    public final FLBackTrace prevBackTrace;
    /**
     * 当前逆向追踪的唯一标识（ID）
     */
    public final String traceId;

    public FLBackTrace(String pageId, String ext, StackTraceElement stackTrace, FLBackTrace prevBackTrace) {
        this.pageId = pageId;
        this.ext = ext;
        this.stackTrace = stackTrace;
        this.prevBackTrace = prevBackTrace;
        // A chained node reuses its predecessor's id; a chain head makes a new one, e.g. pageId
        // "home" at 1234 ms gives "home__1234".
        if (prevBackTrace != null) {
            this.traceId = prevBackTrace.traceId;
        } else {
            this.traceId = pageId + "__" + System.currentTimeMillis();
        }
    }

    @Override
    public final String toString() {
        // Prints only whether a predecessor exists, not the predecessor itself, so the output
        // stays one node long.
        return new StringBuilder()
            .append("FLBackTrace{")
            .append(pageId)
            .append(',')
            .append(traceId)
            .append(',')
            .append(ext)
            .append(',')
            .append(stackTrace)
            .append(',')
            .append(prevBackTrace != null ? "in-chain" : "top")
            .append('}')
            .toString();
    }
}
