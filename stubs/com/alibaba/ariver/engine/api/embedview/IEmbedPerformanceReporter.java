package com.alibaba.ariver.engine.api.embedview;

/** Stand-in for the mini-app engine's receiver of an embedded view's render timings. */
public interface IEmbedPerformanceReporter {
}
