/* Stand-in for the page-performance monitor (APM) framework: a dispatcher that listeners join. */
package com.taobao.monitor.impl.trace;

public interface IDispatcher<T> {
    void addListener(T listener);

    void removeListener(T listener);
}
