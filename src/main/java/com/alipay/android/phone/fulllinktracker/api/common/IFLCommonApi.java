/*
 * Logging contract for sessions, AB test ids, environment and business info, method costs, cluster
 * commits, stubs and exceptions, most of them tagged with a pageId and often a sessionId. It can
 * also create an FLBatch. Many calls come as overload pairs where the shorter form drops a
 * trailing isUploaded, isFullLink, needLogEveryTime or errorLevel argument.
 */
package com.alipay.android.phone.fulllinktracker.api.common;

import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;

import java.util.List;
import java.util.Map;

public interface IFLCommonApi {

	/**
	 * Both session calls take sn and needComplete; the result call carries a result string where
	 * this one carries bizId.
	 */
	void logSessionId(String bizId, String sn, boolean needComplete);
	void logSessionIdResult(String result, String sn, boolean needComplete);

	void logABTestInfo(List<String> abTestIds, String pageId);
	void logEnvInfo(String type, String message, String pageId, String sessionId);
	void logEnvInfo(String type, String message, String pageId, String sessionId, boolean isFullLink);
	void logBizInfo(String type, String message, String pageId);
	void logBizInfo(String type, String message, String pageId, boolean needLogEveryTime);
	/**
	 * The map form logs several business entries under one pageId in a single call, with no type
	 * and message pair.
	 */
	void logBizInfo(Map<String, String> infos, String pageId);

	void logCost(String fullMethodPath, long cost, String pageId, String sessionId, boolean isUploaded);
	void logCostStart(String fullMethodPath, long cost, String pageId, String sessionId);
	void logCostEnd(String fullMethodPath, long cost, String pageId, String sessionId);
	void logCost(String fullMethodPath, long cost, String pageId, String sessionId);

    void commitCluster(String rule, String clusterId, boolean isUploaded);
    void commitCluster(String rule, String clusterId);

    void commitClusterAndFullLink(String rule, String cluster, boolean needLogEveryTime);
    void commitClusterAndFullLink(String rule, String cluster);

    void logStub(String stubName, long cost, String pageId, String sessionId);
    void logStub(String stubName, long cost, String pageId, String sessionId, boolean isUploaded);
    /**
     * This logStub form takes a stubType string in place of cost and sessionId.
     */
    void logStub(String stubName, String stubType, String pageId);


    void logException(String exceptionCode, String exceptionDetail, String pageId, String sessionId, int errorLevel);
    void logException(String exceptionCode, String exceptionDetail, String pageId, String sessionId);
    void logException(FLException exceptionInfo);

    FLBatch newBatch(String batchType, String sessionId);

}
