package com.alipay.android.phone.fulllinktracker.api;

import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;

import java.util.Map;

/**
 * 全链路性能和专业性能 - API 接口
 *
 * @see FullLinkSdk#getApi()
 * @deprecated {@link IFLApi} 已经不再推荐使用
 */
@Deprecated
public interface IFLApi {

    /**
     * @param chainId 类似 TLog 的 TraceId
     * @param eventId 业务类型标识
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    public FLBatch openBatch(String chainId, String eventId);

    /**
     * 耗时埋点，与下一个 end 方法对应形成时间段埋点
     */
    @Deprecated
    void logCostStart(String chainId, String eventId, String tip);

    /**
     * 耗时埋点， 对应于
     * {@link #logCostStart(String, String, String)}
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logCostEnd(String chainId, String eventId, String tip);

    /**
     * 耗时埋点， 附带cost时间
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logCost(String chainId, long cost, String eventId, String tip, boolean isApm);

    /**
     * 耗时埋点
     */
    @Deprecated
    void logCost(String chainId, long cost, String eventId, String tip);

    /**
     * 环境埋点
     */
    @Deprecated
    void logEnvInfo(String chainTraceId, String eventId, String tip,
                    String envInfo, boolean linkToChain);

    /**
     * 环境埋点，后续可根据 tip，envInfo 等信息进行聚类聚合分析
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logEnvInfo(String chainTraceId, String eventId, String tip,
                    String envInfo);

    /**
     * 业务埋点，依据具体业务定义：tip，info 由具体业务自行判断
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logBizInfo(String chainId, String eventId,
                    String info, String status);

    /**
     * 业务埋点
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logBizInfo(String chainId, String eventId,
                    String info, String status, boolean isApm);

    /**
     * 类似 eventLog 的业务埋点
     * @param map kv | eventLog 埋点
     * @param eventId 业务类型标识
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logBizInfo(Map<String, String> map, String eventId,
                    String chainId);

    /**
     * 操作无结果埋点
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logStub(String eventId, String tip);

    /**
     * 操作无结果埋点
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logStub(String chainId, String eventId, String tip);

    /**
     * 操作无结果埋点带耗时
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logStub(String chainId, long cost, String eventId, String tip);

    /**
     * 操作无结果埋点带耗时
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logStub(String chainId, long cost, String eventId, String tip, boolean isApm);

    /**
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logException(FLException exception);

    /**
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logException(String scene, String type, String method,
                      String tip);

    /**
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    void logException(String scene, String type, String method,
                      String tip, int count);

}
