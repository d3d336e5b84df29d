package com.alipay.mobile.monitor.spider.diagnosis;

/**
 * A diagnosis that runs for one business between start and end (or cancel) and then reports its
 * result.
 */
public interface IDiagnosticTool {
    void start(String bizName);

    void end(String bizName);

    void cancel(String bizName);

    String getResult();
}
