/*
 * Immutable carrier of the page id, source id and link code used to diagnose one page.
 */
package com.alipay.android.phone.fulllinktracker.api.data;

/**
 * 诊断Tracer必要信息
 */
public final class FLDiagnosisInfo {

    /**
     * 诊断的页面Id
     */
    public final String pageId;

    /**
     * 页面资源来源标识
     */
    public final String sourceId;

    /**
     * 诊断使用的链路标识
     */
    public final String linkCode;

    /**
     * Stores all three values as given, nulls included.
     */
    public FLDiagnosisInfo(String pageId, String sourceId, String linkCode) {
        this.pageId = pageId;
        this.sourceId = sourceId;
        this.linkCode = linkCode;
    }
}
