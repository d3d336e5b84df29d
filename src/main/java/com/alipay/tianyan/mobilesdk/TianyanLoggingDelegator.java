package com.alipay.tianyan.mobilesdk;

import java.util.Map;

/**
 * The delegate types that the monitoring modules hand to the logging side.
 */
public final class TianyanLoggingDelegator {

    private TianyanLoggingDelegator() {
    }

    /** Answers the dispatcher's simple questions (time ticks, bundle of a class). */
    public interface CommonSimpleDelegate {
        void acceptTimeTicksMadly();

        String getBundleByClass(String fullClassName);
    }

    /** Receives the result of a diagnosed task. */
    public interface ITaskDiagnosisCallback {
        void onCallback(String bizName, String result);

        Map<String, String> getResult();
    }
}
