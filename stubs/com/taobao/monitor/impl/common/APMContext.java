/* Stand-in for the page-performance monitor (APM) framework: the dispatchers the collectors report to. */
package com.taobao.monitor.impl.common;

import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;

public class APMContext {
    public static IDispatcher getDispatcher(String name) {
        return DispatcherManager.getDispatcher(name);
    }
}
