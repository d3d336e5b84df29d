/* Stand-in for the page-performance monitor (APM) framework: a processor that records one job (a request, a page). */
package com.taobao.monitor.impl.processor;

public interface IProcessor {
    interface IProcessorLifeCycle {
        void processorOnStart(IProcessor processor);

        void processorOnEnd(IProcessor processor);
    }
}
