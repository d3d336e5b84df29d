package com.alipay.android.phone.fulllinktracker.internal.core;

import com.alipay.android.phone.fulllinktracker.api.IFLApi;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;

import java.util.Map;

/**
 * The deprecated API before FullLinkSdk.init: every call is dropped and openBatch answers null.
 */
public final class FLApiNoImpl implements IFLApi {

    @Override
    public final FLBatch openBatch(String chainId, String eventId) {
        return null;
    }

    @Override
    public final void logCostStart(String chainId, String eventId, String tip) {
    }

    @Override
    public final void logCostEnd(String chainId, String eventId, String tip) {
    }

    @Override
    public final void logCost(String chainId, long cost, String eventId, String tip, boolean isApm) {
    }

    @Override
    public final void logCost(String chainId, long cost, String eventId, String tip) {
    }

    @Override
    public final void logEnvInfo(String chainTraceId, String eventId, String tip, String envInfo, boolean linkToChain) {
    }

    @Override
    public final void logEnvInfo(String chainTraceId, String eventId, String tip, String envInfo) {
    }

    @Override
    public final void logBizInfo(String chainId, String eventId, String info, String status) {
    }

    @Override
    public final void logBizInfo(String chainId, String eventId, String info, String status, boolean isApm) {
    }

    @Override
    public final void logBizInfo(Map<String, String> map, String eventId, String chainId) {
    }

    @Override
    public final void logStub(String eventId, String tip) {
    }

    @Override
    public final void logStub(String chainId, String eventId, String tip) {
    }

    @Override
    public final void logStub(String chainId, long cost, String eventId, String tip) {
    }

    @Override
    public final void logStub(String chainId, long cost, String eventId, String tip, boolean isApm) {
    }

    @Override
    public final void logException(FLException exception) {
    }

    @Override
    public final void logException(String scene, String type, String method, String tip) {
    }

    @Override
    public final void logException(String scene, String type, String method, String tip, int count) {
    }
}
