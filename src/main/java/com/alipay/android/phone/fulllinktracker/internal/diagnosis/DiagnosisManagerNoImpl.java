package com.alipay.android.phone.fulllinktracker.internal.diagnosis;

import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;

import java.util.Map;

/**
 * The diagnosis manager used when no diagnosis processor is given: it drops every event and has
 * no findings.
 */
public final class DiagnosisManagerNoImpl implements IDiagnosisManager {

    @Override
    public void updateConfig(FLConfig config) {
    }

    @Override
    public void dispatchKey(String key, String pageId, String linkId) {
    }

    @Override
    public void dispatchPageSwitch(String pageId, String linkId) {
    }

    @Override
    public void rollbackPage(String pageId, String linkId) {
    }

    @Override
    public void dispatchPageStartForException(String clusterId, String linkId) {
    }

    @Override
    public void dispatchPageEndForException(String clusterId, String linkId) {
    }

    @Override
    public void dispatchStartAppEvent(String clusterId, String processName, long timestamp) {
    }

    @Override
    public void dispatchPerformanceEvent(int taskType, String clusterId, String key, long timestamp) {
    }

    @Override
    public Map<String, Map<String, String>> getDiagnosisManagerResultForException() {
        return null;
    }

    @Override
    public Map<String, String> getDiagnosisManagerResultForPerformance(String clusterId) {
        return null;
    }

    @Override
    public boolean isPerformanceDiagnosisLoaded() {
        return false;
    }

    @Override
    public void addTaskAfterConfigLoaded(DiagnosisTask task) {
    }

    @Override
    public void dispatchSetPageInfo(String clusterId, FLPage pageInfo) {
    }
}
