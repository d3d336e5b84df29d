package com.alipay.mobile.antui.excutor;

import java.util.Map;

/**
 * Stand-in for the UI library's tracking hook: the host app records user actions on widgets.
 */
public interface TraceExecutor {
    void trace(String tag, String touchType, int actionType, Map<String, String> ext);
}
