/*
 * Pluggable log processing contract that is first prepared with a ChainPoint and an
 * IDiagnosisManager. It then receives nodes, exceptions, new pages and transaction calls, decides
 * whether a node may be reported or matched to a new link, and can be flushed synchronously.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;

import java.util.Map;

/**
 * The interface of custom snapshot implements.
 *
 */
public interface ILogProcessor {

    /**
     * init when detect app start or after
     */
    void preProcess(ChainPoint chainPoint, IDiagnosisManager manager);

    void logNode(ChainPoint chainPoint, int delayTime);

    void logException(FLException flExceptionLevel, Map<String, Map<String, String>> ranges);

    /**
     * Only startTransaction takes a delay and user key; the endTransaction overloads identify the
     * transaction by bizType, and one of them also by traceId.
     */
    void startTransaction(String bizType, String traceId, String userKey, int delayInSeconds);

    void endTransaction(String bizType, String traceId);

    void endTransaction(String bizType);

    void recordTransaction(String bizType, String name, long time, boolean asc, ChainPoint chainPoint);

    void rollbackTransaction(String bizType);

    void forceFlushSync();

    void onNewPage(ChainPoint chainPoint);

    boolean allowReportNode(ChainPoint chainPoint, int diagnosisIndex);

    boolean allowMatchNewLink(ChainPoint chainPoint);
}
