package com.alibaba.ariver.engine.api.embedview;

/** Stand-in for the mini-app engine's embedded view that reports render timings. */
public interface IEmbedPerformance {
    void setPerformanceReporter(IEmbedPerformanceReporter reporter);
}
