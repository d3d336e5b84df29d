/* Stand-in for the page-performance monitor (APM) framework: makes a processor, or null when its monitor is off. */
package com.taobao.monitor.impl.processor;

public interface IProcessorFactory<T extends IProcessor> {
    T createProcessor();
}
