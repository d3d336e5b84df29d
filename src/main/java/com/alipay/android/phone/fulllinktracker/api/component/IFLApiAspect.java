/*
 * Deprecated hook with one method per logged event, each given the current page id and a source id
 * alongside the event data.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

import com.alipay.android.phone.fulllinktracker.api.data.FLPage;

@Deprecated
public interface IFLApiAspect {
    void setPageInfo(String currentPageId, FLPage page);
    void logStub(String stubName, long cost, String currentPageId, String sourceId);
    void logEnvInfo(String type, String envInfo, String currentPageId, String sourceId);
    void logCost(String codeSign, long cost, String currentPageId, String sourceId);
    void logBizInfo(String bizKey, String bizValue, String currentPageId, String sourceId);
}
