/* Stand-in for the page-performance monitor (APM) framework: a calculation that runs until stopped. */
package com.taobao.monitor.impl.data;

public interface IExecutor {
    void execute();

    void stop();
}
