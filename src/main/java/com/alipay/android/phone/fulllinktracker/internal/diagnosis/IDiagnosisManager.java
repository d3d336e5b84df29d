package com.alipay.android.phone.fulllinktracker.internal.diagnosis;

import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;

import java.util.Map;

/**
 * Runs the configured diagnosis modules on the page, key, exception and performance events of
 * the links and collects their findings.
 */
public interface IDiagnosisManager {

    /** A performance event kept until the diagnosis config is loaded. */
    final class DiagnosisTask {
        public final int taskType;
        public final String clusterId;
        public final String key;
        public final long value;

        public DiagnosisTask(int taskType, String clusterId, String key, long value) {
            this.taskType = taskType;
            this.clusterId = clusterId;
            this.key = key;
            this.value = value;
        }
    }

    void updateConfig(FLConfig config);

    void dispatchKey(String key, String pageId, String linkId);

    void dispatchPageSwitch(String pageId, String linkId);

    void rollbackPage(String pageId, String linkId);

    void dispatchPageStartForException(String clusterId, String linkId);

    void dispatchPageEndForException(String clusterId, String linkId);

    void dispatchStartAppEvent(String clusterId, String processName, long timestamp);

    void dispatchPerformanceEvent(int taskType, String clusterId, String key, long timestamp);

    Map<String, Map<String, String>> getDiagnosisManagerResultForException();

    Map<String, String> getDiagnosisManagerResultForPerformance(String clusterId);

    boolean isPerformanceDiagnosisLoaded();

    void addTaskAfterConfigLoaded(DiagnosisTask task);

    void dispatchSetPageInfo(String clusterId, FLPage pageInfo);
}
