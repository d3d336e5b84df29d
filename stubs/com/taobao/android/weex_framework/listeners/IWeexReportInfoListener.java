/* Stand-in for the Weex 2 (MUS) render engine: receives the first-screen report of an instance. */
package com.taobao.android.weex_framework.listeners;

import java.util.Map;

public interface IWeexReportInfoListener {
    void reportInfo(Map<String, Object> info);
}
