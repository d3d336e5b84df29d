/*
 * A do-nothing IFLCommonApi. Every logging and commit method returns at once without checking its
 * arguments, posting work or touching any shared state. Because no constructor arguments or
 * options are needed, it can stand in wherever an IFLCommonApi is expected.
 */
package com.alipay.android.phone.fulllinktracker.internal.core;

import com.alipay.android.phone.fulllinktracker.api.common.IFLCommonApi;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;

import java.util.List;
import java.util.Map;

/**
 * Has no fields, so one instance can be shared freely between threads.
 */
public final class FLCommonApiNoImpl implements IFLCommonApi {

    @Override
    public final void logStub(String bizCode, String tag, String tagData) {
    }

    @Override
    public final void logStub(String bizCode, long startTime, String tag, String tagData) {
    }

    @Override
    public final void logStub(String bizCode, long cost, String tag, String tagData, boolean isImportant) {
    }

    @Override
    public final void logCostStart(String bizCode, long startTime, String tag, String tagData) {
    }

    @Override
    public final void logCostEnd(String bizCode, long startTime, String tag, String tagData) {
    }

    @Override
    public final void logCost(String bizCode, long costTime, String tag, String tagData) {
    }

    @Override
    public final void logCost(String bizCode, long costTime, String tag, String tagData, boolean isImportant) {
    }

    @Override
    public final void logException(String bizCode, String level, String errorCode, String errorMsg) {
    }

    @Override
    public final void logException(String bizCode, String level, String errorCode, String errorMsg, int flag) {
    }

    /**
     * Drops the exception whatever the options say, unlike FLCommonApiImpl, which honours its
     * useNewException option.
     */
    @Override
    public final void logException(FLException exception) {

    }

    @Override
    public final void logBizInfo(String bizCode, String key, String value) {
    }

    @Override
    public final void logBizInfo(String bizCode, String key, String value, final boolean isImportant) {
    }

    @Override
    public final void logBizInfo(final Map<String, String> kvMap, String bizCode) {
    }

    @Override
    public final void logEnvInfo(String bizCode, String key, String value, String subBizCode) {
    }

    @Override
    public final void logEnvInfo(String bizCode, String key, String value, String subBizCode, boolean isImportant) {
    }

    @Override
    public final void logABTestInfo(List<String> abList, String bizCode) {
    }

    @Override
    public final FLBatch newBatch(String bizCode, String clusterId) {
        // Returns null instead of a batch. Callers must check the result before filling or
        // submitting it, since FLCommonApiImpl always returns a new FLBatch here.
        return null;
    }

    @Override
    public final void commitCluster(String bizCode, String clusterId) {

    }

    @Override
    public final void commitClusterAndFullLink(String bizCode, String clusterId) {

    }

    @Override
    public final void commitCluster(String bizCode, String clusterId, boolean isImportant) {

    }

    @Override
    public final void commitClusterAndFullLink(String bizCode, String clusterId, boolean isImportant) {

    }

    /**
     * Ignores the session id regardless of the boolean passed.
     */
    @Override
    public final void logSessionId(String bizCode, String sessionId, boolean force) {

    }

    @Override
    public final void logSessionIdResult(final String bizCode, final String eventTag, final boolean isSuccess) {

    }
}
